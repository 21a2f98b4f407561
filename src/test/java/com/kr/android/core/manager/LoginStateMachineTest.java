/*
 * Drives the shared login state machine: start moves IDLE to LOGINING only once, succeed turns a
 * login in progress into LOGGED_IN, end aborts only a login in progress, and reset returns the
 * state it left and goes back to IDLE.
 */
package com.kr.android.core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kr.android.core.manager.LoginStateMachine.State;

import org.junit.Test;

/** The login state machine's transitions (the sign-in stand-in's login runs through it). */
public class LoginStateMachineTest {
    /**
     * getInstance gives every test the same machine, so each test calls reset first; otherwise a
     * state left by the other test would make its first start fail.
     */
    private final LoginStateMachine machine = LoginStateMachine.getInstance();

    @Test
    public void oneLoginAtATimeUntilReset() {
        machine.reset();
        assertTrue(machine.start());
        assertFalse(machine.start());
        assertTrue(machine.succeed());
        assertEquals(State.LOGGED_IN, machine.getState());
        assertFalse(machine.start());
        assertFalse(machine.end());
        assertEquals(State.LOGGED_IN, machine.reset());
        assertEquals(State.IDLE, machine.getState());
    }

    @Test
    public void endOrResetAbortsALoginInProgress() {
        machine.reset();
        assertFalse(machine.succeed());
        assertTrue(machine.start());
        assertTrue(machine.end());
        assertEquals(State.IDLE, machine.getState());
        assertTrue(machine.start());
        assertEquals(State.LOGINING, machine.reset());
        assertFalse(machine.succeed());
    }
}
