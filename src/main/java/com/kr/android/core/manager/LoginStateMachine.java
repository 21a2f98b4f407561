package com.kr.android.core.manager;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 登录状态机：防止并发重复登录。
 *
 * <pre>
 *  IDLE ──start()──▶ LOGINING ──succeed()──▶ LOGGED_IN
 *    ▲                  │                       │
 *    └────── end() ──────┴────── reset() ────────┘
 * </pre>
 *
 * 使用方式：
 * <pre>
 *   if (!LoginStateMachine.getInstance().start()) error(...)
 *   api.login { LoginStateMachine.getInstance().succeed() }
 * </pre>
 *
 * @see LoginStateMachine#getInstance()
 */
public class LoginStateMachine {

    /**
     * 状态枚举。
     */
    public enum State {
        /** 空闲：可开始登录流程 */
        IDLE,
        /** 登录中 */
        LOGINING,
        /** 已登录 */
        LOGGED_IN,
    }

    /**
     * Every transition is one atomic compare-and-set or swap on this reference, so concurrent
     * callers get a single winner without locks.
     */
    private final AtomicReference<State> state = new AtomicReference<>(State.IDLE);

    /** 内部类延迟初始化，线程安全且免锁（首次访问才加载） */
    private static final class Holder {
        static final LoginStateMachine INSTANCE = new LoginStateMachine();
    }

    private LoginStateMachine() {
    }

    /** 获取单例。 */
    public static LoginStateMachine getInstance() {
        return Holder.INSTANCE;
    }

    /** 当前状态（原子读）。 */
    public State getState() {
        return state.get();
    }

    /**
     * 尝试从空闲进入登录中。
     *
     * @return true=成功开始登录；false=当前非 IDLE（已登录/登录中）拒绝重复
     */
    public boolean start() {
        // When several threads call this at once, only one gets true; the others see LOGINING and
        // are rejected.
        return state.compareAndSet(State.IDLE, State.LOGINING);
    }

    /**
     * 登录成功，切换为已登录。
     *
     * @return true=当前处于登录中且已切换；false=当前不在登录中，CAS 失败
     */
    public boolean succeed() {
        return state.compareAndSet(State.LOGINING, State.LOGGED_IN);
    }

    /**
     * 结束登录流程，回到空闲，不抛错/不报错。
     *
     * @return true=当前处于登录中且已回空闲；false=当前不在登录中，CAS 失败
     */
    public boolean end() {
        // From LOGGED_IN this returns false and leaves the state unchanged; only reset() leaves
        // LOGGED_IN.
        return state.compareAndSet(State.LOGINING, State.IDLE);
    }

    /**
     * 强制重置为空闲。
     *
     * @return 重置前的状态
     */
    public State reset() {
        // Unconditional, so it also aborts a login in progress; a later succeed() then returns
        // false.
        return state.getAndSet(State.IDLE);
    }
}
