/*
 * Strategy that reports the module and every feature as enabled, ignoring the requested feature
 * name.
 */
package app.strategy;

import com.valneria.apm.template.CCStrategyTemplate;

public class AlwaysEnabledStrategy extends CCStrategyTemplate {

	@Override
	public boolean checkModuleEnabled() {
        return true;
    }

    @Override
    public boolean isFeatureEnabled(String feature) {
        return true;
    }
}
