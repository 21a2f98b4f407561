/*
 * Declares only abstract checks, so every concrete strategy must answer both the module switch and
 * each named feature.
 */
package com.valneria.apm.template;

/**
 * A cloud-control strategy: whether the module is on, and which of its features are.
 */
public abstract class CCStrategyTemplate {

    public abstract boolean checkModuleEnabled();

    public abstract boolean isFeatureEnabled(String feature);
}
