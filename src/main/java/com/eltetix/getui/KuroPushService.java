/*
 * Subclasses the SDK's PushService unchanged, giving the app its own service class.
 */
package com.eltetix.getui;

import com.igexin.sdk.PushService;

public class KuroPushService extends PushService {
}
