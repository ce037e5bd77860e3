/*
 * Runtime null checks that throw exceptions whose stack traces start at the calling code. Each
 * throwing path builds its exception and passes it through sanitizeStackTrace, which cuts every
 * frame up to and including the last one belonging to this class.
 */
package kotlin.jvm.internal;

import java.util.Arrays;
import java.util.List;

import kotlin.KotlinNullPointerException;

public class Intrinsics {
    private Intrinsics() {
    }

    public static void throwNpe() {
        throw sanitizeStackTrace(new KotlinNullPointerException());
    }

    public static void checkNotNull(Object object, String message) {
        if (object == null) {
            throw sanitizeStackTrace(new IllegalStateException(message + " must not be null"));
        }
    }

    public static void checkParameterIsNotNull(Object object, String paramName) {
        if (object == null) {
            throwParameterIsNullNPE(paramName);
        }
    }

    private static void throwParameterIsNullNPE(String paramName) {
        StackTraceElement[] stacktrace =Thread.currentThread().getStackTrace();
        // On a JVM that reports every frame, index 0 is getStackTrace, 1 this method, 2
        // checkParameterIsNotNull and 3 the method whose parameter was null.
        StackTraceElement caller = stacktrace[3];
        String callerClassName = caller.getClassName();
        String callerMethodName = caller.getMethodName();
        throw sanitizeStackTrace(new IllegalArgumentException("Parameter specified as non-null is null: method " + callerClassName + "." + callerMethodName + ", parameter " + paramName));
    }

    public static boolean areEqual(Object first, Object second) {
        // Null-safe equality: two nulls are equal, and a null first argument never calls equals.
        return first == null ? second == null : first.equals(second);
    }

    private static <T extends Throwable> T sanitizeStackTrace(T throwable) {
        return sanitizeStackTrace(throwable, Intrinsics.class.getName());
    }

    static <T extends Throwable> T sanitizeStackTrace(T throwable, String classNameToDrop) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int size = stackTrace.length;
        // Stays -1 when no frame matches, so subList keeps the whole trace; with frames
        // [Intrinsics, Intrinsics, Caller, Main] it ends at 1 and the trace becomes [Caller,
        // Main].
        int lastIntrinsic = -1;
        for (int i = 0; i < size; i++) {
            if (classNameToDrop.equals(stackTrace[i].getClassName())) {
                lastIntrinsic = i;
            }
        }
        List<StackTraceElement> list = Arrays.asList(stackTrace);
        List<StackTraceElement> newList = list.subList(lastIntrinsic + 1, size);
        throwable.setStackTrace((StackTraceElement[]) newList.toArray(new StackTraceElement[newList.size()]));
        return throwable;
    }
}
