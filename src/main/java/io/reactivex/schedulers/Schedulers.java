/*
 * Keeps one shared scheduler of each kind and hands them out through RxJavaPlugins hooks. Each
 * static field passes a Callable to the matching RxJavaPlugins init method, and that Callable
 * reads a holder class's DEFAULT. A holder class is only initialized, and so its scheduler only
 * constructed, when that field is first read. The trampoline scheduler is taken directly, without
 * an init hook. computation() and io() pass the stored scheduler through the on-hook on every
 * call, so an installed hook decides what callers get.
 */
package io.reactivex.schedulers;

import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;

public final class Schedulers {
    static final Scheduler SINGLE = RxJavaPlugins.initSingleScheduler(new SingleCallable());
    static final Scheduler IO = RxJavaPlugins.initIoScheduler(new IoCallable());
    static final Scheduler COMPUTATION = RxJavaPlugins.initComputationScheduler(new ComputationCallable());
    static final Scheduler TRAMPOLINE = io.reactivex.internal.schedulers.TrampolineScheduler.instance();
    static final Scheduler NEW_THREAD = RxJavaPlugins.initNewThreadScheduler(new NewThreadCallable());

    /**
     * call() and scheduler() return the same holder DEFAULT; call() is the form RxJavaPlugins
     * receives.
     */
    static final class ComputationCallable implements Callable {
        @Override // java.util.concurrent.Callable
        public Object call() {
            return scheduler();
        }

        public Scheduler scheduler() {
            return ComputationHolder.DEFAULT;
        }
    }

    static final class IoCallable implements Callable {
        @Override // java.util.concurrent.Callable
        public Object call() {
            return scheduler();
        }

        public Scheduler scheduler() {
            return IoHolder.DEFAULT;
        }
    }

    static final class NewThreadCallable implements Callable {
        @Override // java.util.concurrent.Callable
        public Object call() {
            return scheduler();
        }

        public Scheduler scheduler() {
            return NewThreadHolder.DEFAULT;
        }
    }

    static final class SingleCallable implements Callable {
        @Override // java.util.concurrent.Callable
        public Object call() {
            return scheduler();
        }

        public Scheduler scheduler() {
            return SingleHolder.DEFAULT;
        }
    }

    /**
     * The JVM runs a holder's static initializer once, on first access, which gives lazy one-time
     * construction without explicit locking.
     */
    static final class ComputationHolder {
        static final Scheduler DEFAULT = new io.reactivex.internal.schedulers.ComputationScheduler();
    }

    static final class IoHolder {
        static final Scheduler DEFAULT = new io.reactivex.internal.schedulers.IoScheduler();
    }

    static final class NewThreadHolder {
        static final Scheduler DEFAULT = new io.reactivex.internal.schedulers.NewThreadScheduler();
    }

    static final class SingleHolder {
        static final Scheduler DEFAULT = new io.reactivex.internal.schedulers.SingleScheduler();
    }

    public static Scheduler computation() {
        return RxJavaPlugins.onComputationScheduler(COMPUTATION);
    }

    public static Scheduler io() {
        return RxJavaPlugins.onIoScheduler(IO);
    }
}
