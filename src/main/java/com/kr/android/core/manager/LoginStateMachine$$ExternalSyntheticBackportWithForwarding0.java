/*
 * Empty final class with no fields or methods, so it holds no state and no behaviour.
 */
package com.kr.android.core.manager;

public final class LoginStateMachine$$ExternalSyntheticBackportWithForwarding0 {
}
