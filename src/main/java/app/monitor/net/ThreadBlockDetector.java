/*
 * Samples the main thread's stack on a background HandlerThread while a main-thread message runs,
 * collecting the frames in a shared StringBuilder. start clears the buffer and posts the sampler,
 * which appends a full stack trace and re-posts itself every SAMPLE_INTERVAL_MS until stop removes
 * it. dumpStackTrace logs what was gathered and clears it. The single instance is created when the
 * class loads, and that starts the thread.
 */
package app.monitor.net;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class ThreadBlockDetector  {
    private static ThreadBlockDetector instance = new ThreadBlockDetector();

    private static StringBuilder stackTrace = new StringBuilder();
    /**
     * Assigned by the constructor while instance is initialized. It has no initializer of its own;
     * one would run afterwards and overwrite the assigned value.
     */
    private static Handler handler;
    private HandlerThread thread = new HandlerThread("log");
    public static final long BLOCK_THRESHOLD_MS = 600;
    public static final long DELAY_MS = 250;
    public static final long SAMPLE_INTERVAL_MS = 200;
    private static Runnable sampler = new Runnable() {
        @Override
        public void run() {
            Thread mainThread = Looper.getMainLooper().getThread();
            for (StackTraceElement stackTraceElement : mainThread.getStackTrace()) {
                stackTrace.append(stackTraceElement.toString() + "\n");
            }
            // For example, a 700 ms message gets samples at about 0, 200, 400 and 600 ms, each
            // appended after the previous one.
            handler.postDelayed(this, SAMPLE_INTERVAL_MS);
        }
    };

    private ThreadBlockDetector() {
        this.thread.start();
        handler = new Handler(this.thread.getLooper());
    }

    public static ThreadBlockDetector getInstance() {
        return instance;
    }

    public static StringBuilder getTraceBuilder() {
        return stackTrace;
    }

    public static Handler getHandler() {
        return handler;
    }

    public void start(long delay) {
        // Clearing first means a dump holds only the stacks sampled since this start.
        stackTrace.setLength(0);
        handler.post(sampler);
    }

    // 通过hasCallbacks判断sampler是否仍在消息队列中
    public boolean isSampling() {
        boolean bHas;
        // Handler.hasCallbacks is public from API 29. On older versions it is looked up through
        // callBooleanMethod.
        if(Build.VERSION.SDK_INT >= 29) {
            bHas = handler.hasCallbacks(sampler);
            LogUtils.trace("bHas-----11111------->>>>>>>>>",""+bHas);
        } else {
            bHas = (boolean) callBooleanMethod(handler,"hasCallbacks", sampler);
            LogUtils.trace("bHas------22222------>>>>>>>>>",""+bHas);
        }
        LogUtils.log("bHas------33333------>>>>>>>>>",""+bHas);
        return bHas;
    }

    public void stop() {
        // Removes any queued sampler post from the handler.
        handler.removeCallbacks(sampler);
    }

    public void dumpStackTrace() {
        LogUtils.trace("TAG-----caton------>>>>>>>", getTraceBuilder().toString());
        // Cleared after logging so the next dump starts empty.
        getTraceBuilder().setLength(0);
    }

    /**
     * Calls a method by name, with argument types taken from the arguments, and returns its
     * boolean result. Exceptions from lookup or invocation are printed. If the lookup succeeds but
     * the invocation fails, the method returns false. If the lookup fails, it throws
     * IllegalStateException listing the types, for example hasCallbacks(Runnable). A null obj
     * throws NullPointerException.
     */
    public static boolean callBooleanMethod(Object obj, String method, Object... args) {
        boolean bool = false;
        Method m = null;
        if (obj == null) {
            throw new NullPointerException("Obj == null");
        } else {
            Class tc = null;
            Class<?>[] types=null;
            try {
                ArrayList<Class<?>> typesArr = new ArrayList<>();
                for (Object arg : args) {
                    // Argument types come from the runtime classes, so a null argument throws
                    // NullPointerException, and a subclass argument may fail to match the declared
                    // parameter; a Runnable is looked up as Runnable, as Handler declares it.
                    typesArr.add(arg instanceof Runnable ? Runnable.class : arg.getClass());
                }
                types = new Class[typesArr.size()];
                typesArr.toArray(types);
                tc = obj.getClass();
                // getMethod finds only public methods, including inherited ones.
                m = tc.getMethod(method, types);
                bool = (boolean) m.invoke(obj, args);

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (m != null) {
                return bool;
            } else {
                String typeNames = "";
                for (Class<?> c : types) {
                    typeNames += c.getSimpleName() + ", ";
                }

                String argumentsTypes;
                // Trims the trailing ", "; for example, "Runnable, " becomes "Runnable". With no
                // arguments the list stays empty.
                if (typeNames.length() > 2) {
                    argumentsTypes = typeNames.substring(0, typeNames.length() - 2);
                } else {
                    argumentsTypes = typeNames;
                }

                throw new IllegalStateException("Could not find a method " + method + "(" + argumentsTypes + ") in the class " + tc.getName());
            }
        }

    }

}
