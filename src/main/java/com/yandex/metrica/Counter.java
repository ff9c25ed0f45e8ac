package com.yandex.metrica;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Основной класс для работы с Яндекс.Метрикой
 */
public final class Counter {

    private static final String TAG = Counter.class.getSimpleName();

    private static Counter sInstance = null;

    /**
     * Captured when the class is loaded, before the constructor installs crashHandler, so it holds
     * the handler that was active beforehand. crashHandler chains to it, and
     * setReportCrashesEnabled restores it.
     */
    final static Thread.UncaughtExceptionHandler defaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();

    MetricaServiceBinder sessionController = null;

    boolean initPending = false;

    boolean sessionStartPending = false;

    boolean nativeCrashesEnabled = false;

    final Context context;

    CounterConfiguration config = new CounterConfiguration();

    /**
     * Guards the init and session-start flags while a task sends the matching one-off event, so
     * only one task sends it.
     */
    Object pendingLock = new Object();

    /**
     * EventSendTask adds events here while the service is not connected, and EventFlushTask drains
     * them. Vector makes each single add or clear call synchronized.
     */
    List<PendingEvent> pendingEvents = null;

    /**
     * One thread runs every send, flush and crash task in submission order, so events reach the
     * service in the order they were reported.
     */
    final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Bound to the Looper of the thread that constructs the counter.
     */
    final Handler handler = new Handler();

    /**
     * While the tracker reports a resumed activity, this sends an alive event and re-posts
     * itself, which keeps the session marked active in the foreground.
     */
    private final Runnable aliveRunnable = new Runnable() {

        @Override
        public void run() {
            if (ActivityStateTracker.isResumed()) {
                sendEvent(new PendingEvent(EventType.EVENT_TYPE_ALIVE.getCategory(), EventType.EVENT_TYPE_ACTIVITY_END.getValue()));
                // The delay is the sleep timeout times 500: a timeout of 10 gives 5000 ms.
                // onResumeActivity uses the same delay.
                handler.postDelayed(this, config.getSleepTimeout() * 500);
            }
        }
    };

    /**
     * Перехватывает необработанные исключения и отправляет их в Метрику.
     */
    private Thread.UncaughtExceptionHandler crashHandler = new Thread.UncaughtExceptionHandler() {

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            if (config.isCrashReportingEnabled()) {
                if (isMetricaProcess(context)) {
                    // Only in the Metrica service process is the configuration marked as crashed
                    // before the report is queued.
                    config.setCrashed(true);
                    reportUnhandled(throwable);
                } else {
                    reportUnhandled(throwable);
                }

                // Hands the throwable to the handler captured at class load, so the platform's
                // usual crash handling still runs.
                defaultCrashHandler.uncaughtException(thread, throwable);
            }
        }
    };

    /**
     * Static, so a referrer set before the constructor runs survives. The send tasks clear it
     * after reporting it once.
     */
    static boolean referrerPending = false;

    static String referrer = null;

    /**
     * Базовый конструктор
     *
     * @param context Контекст приложения
     */
    private Counter(Context context) {
        String releaseType = ", Release type";
        Log.println(Log.INFO, "{Metrica for Apps}:{Log}", "Initializing of Metrica" + releaseType + ", Version " + getLibraryVersion()
                        + ", API Level " + getLibraryApiLevel() + ", Dated 30.01.2014.");

        // Only the application context is kept, so the singleton never holds an Activity.
        this.context = context.getApplicationContext();
        pendingEvents = new Vector<PendingEvent>();

        // Replaces the process-wide default handler. defaultCrashHandler was captured before this
        // call.
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);

        sessionController = new MetricaServiceBinder(this.context);
        sessionController.addCounter(this);

        config.loadAppInfo(this.context);
        config.loadDeviceInfo(this.context);

        // Only the main process tracks first launch, the stored referrer, session start and native
        // crashes. In other processes these flags stay false.
        if (AndroidUtils.isMainProcess(context)) {
            SharedPreferences initPreferences = PreferencesFactory.getPreferences(this.context,
                            "_initpreferences");
            // First launch is when the init key was never written. The send tasks write "DONE"
            // after the init event is sent.
            initPending = initPreferences.getString("init_event_pref_key", null) == null;
            // A referrer already set in memory takes precedence over the stored one.
            if (!referrerPending) {
                String value = PreferencesFactory.getPreferences(this.context,
                                "_referrerpreferences").getString("PREF_KEY_REFERRER", null);
                if (!StringUtils.isEmpty(value)) {
                    setReferrer(value);
                }
            }
            // The first session-start event sent from this process is preceded by a session-start
            // report.
            sessionStartPending = true;

            nativeCrashesEnabled = NativeCrashesHelper.isSupported();
            if (nativeCrashesEnabled) {
                // Native crash capture is switched off here. The flag then only says whether
                // stored crash files should be sent, which happens once, and stays false if the
                // directory cannot be prepared.
                NativeCrashesHelper.setEnabled(false);
                if (!NativeCrashesHelper.prepareCrashDirectory(context)) {
                    nativeCrashesEnabled = false;
                }
            }
        }
    }

    /**
     * The referrer is reported right after the next event the service accepts.
     */
    static final void setReferrer(String anReferrer) {
        referrerPending = true;
        referrer = anReferrer;
    }

    /**
     * Создаёт новый экземпряр класс счетчика, если он ещё не был создан
     *
     * @param context Контекст приложения
     */
    private static synchronized Counter createInstance(Context context) {
        // A second call returns the first instance and ignores the new context.
        if (null == sInstance) {
            sInstance = new Counter(context);
        }

        return sInstance;
    }

    /**
     * Создаёт новый экземпляр счетчика Яндекс.Метрика или использует существующий экземпляр счетчика
     * Нужно вызвать перед вызовом метода {@link com.yandex.metrica.Counter#sharedInstance()}
     *
     * @param context Контекст приложения
     */
    public synchronized static void initialize(Context context) {
        AndroidUtils.checkNotNull(context, "App Context");

        if (!AndroidUtils.isClassAvailable("com.yandex.metrica.CounterConfiguration")) {
            throw new IllegalStateException("\nClass com.yandex.metrica.CounterConfiguration isn't found.\n"
                            + "Perhaps this is due to obfuscation.\n"
                            + "If you build your application with ProGuard,\n"
                            + "you need to keep the Metrica for Apps.\n"
                            + "Please try to use the following lines of code:\n"
                            + "##########################################\n"
                            + "-keep class com.yandex.metrica.** { *; }\n"
                            + "-dontwarn com.yandex.metrica.**\n"
                            + "##########################################");
        }

        // Any failure reading the service metadata leaves this false and ends in the exception
        // below. This covers an undeclared service and a missing metadata bundle.
        boolean apiLevelOk = false;
        try {
            ComponentName metricaComponent = new ComponentName(context, MetricaService.class);
            Bundle metaData = context.getPackageManager().getServiceInfo(metricaComponent, PackageManager.GET_META_DATA).metaData;
            // The manifest value must equal getLibraryApiLevel exactly, currently 4.
            apiLevelOk = metaData.containsKey("metrica:api:level")
                    && metaData.getInt("metrica:api:level") == getLibraryApiLevel();
        } catch (Exception e) {
        }

        if (!apiLevelOk) {
            throw new IllegalStateException("\nPlease check the metrica:api:level attribute.\n"
                            + "It should be equal to " + getLibraryApiLevel());
        }
        createInstance(context);
    }

    /**
     * Возвращает шаренный экземпярт счетчика Яндекс.Метрика
     *
     * @return Возвращает публичный экземпляр класса для отправки событий
     */
    public static Counter sharedInstance() {
        if (null == sInstance) {
            throw new IllegalStateException("Counter isn't initialized. Use initialize(Context) method to initialize.");
        }

        return sInstance;
    }

    /**
     * Отправка событий диспетчеру
     *
     * @param event отправка события
     */
    void sendEvent(PendingEvent event) {
        // Returns at once. The send runs on the single executor thread.
        executor.execute(new EventSendTask(this, event));
    }

    /**
     * Функция для регистрации времени начала сессии
     *
     * @param activity Класс активити
     */
    public void onResumeActivity(Activity activity) {
        AndroidUtils.checkNotNull(activity, "Activity");

        // Keeps the service binding that onPauseActivity scheduled to drop.
        sessionController.cancelDisconnect();
        handler.postDelayed(aliveRunnable, config.getSleepTimeout() * 500);
        String activityName = activity.getClass().getSimpleName();

        sendEvent(new PendingEvent(activityName, EventType.EVENT_TYPE_ACTIVITY_START.getValue()));

        // True only for the first resume with no tracked activity and more than a second after the
        // last pause. A purge-buffer event then pushes buffered events out.
        if (ActivityStateTracker.onActivityResumed(activity)) {
            sendEvent(new PendingEvent(EventType.EVENT_TYPE_FORCE_PURGE_BUFFER.getCategory(), EventType.EVENT_TYPE_FORCE_PURGE_BUFFER.getValue()));
        }
    }

    /**
     * Функция для регистрации времени окончания сессии
     *
     * @param activity Класс активити
     */
    public void onPauseActivity(Activity activity) {
        AndroidUtils.checkNotNull(activity, "Activity");

        sessionController.scheduleDisconnect();
        // Stops the alive loop. onResumeActivity posts it again.
        handler.removeCallbacks(aliveRunnable);
        String activityName = activity.getClass().getSimpleName();
        sendEvent(new PendingEvent(activityName, EventType.EVENT_TYPE_ACTIVITY_END.getValue()));

        ActivityStateTracker.onActivityPaused(activity);
    }

    /**
     * Посылаем произвольные события пользователя
     *
     * @param eventName Имя события
     */
    public void reportEvent(String eventName) {
        AndroidUtils.checkNotNull(eventName, "Event Name");

        sessionController.cancelDisconnect();
        sendEvent(new PendingEvent(eventName, EventType.EVENT_TYPE_REGULAR.getValue()));
    }

    /**
     * Посылаем ошибки, возникшие при пользовательских действиях
     *
     * @param message   Сообщение об ошибке
     * @param exception Класс ошибки, например Exception
     */
    public void reportError(String message, Throwable exception) {
        AndroidUtils.checkNotNull(message, "Message");
        AndroidUtils.checkNotNull(exception, "Error");

        // The error text is built on the caller's thread, before the task runs.
        String error = AndroidUtils.describeError(null, exception);
        sessionController.cancelDisconnect();

        sendEvent(new PendingEvent(error, message, EventType.EVENT_TYPE_EXCEPTION_USER.getValue()));
    }

    /**
     * Посылаем необработанные исключения
     *
     * @param exception Данные об ошибке
     */
    public void reportUnhandledException(Throwable exception) {
        AndroidUtils.checkNotNull(exception, "Exception");

        // Gated by the unhandled-reporting flag, not by the crash-reporting flag that crashHandler
        // checks.
        if (config.isUnhandledReportingEnabled()) {
            reportUnhandled(exception);
        }
    }

    void reportNativeCrash(String event) {
        sendEvent(new PendingEvent(event, EventType.EVENT_TYPE_NATIVE_CRASH.getCategory(),
                        EventType.EVENT_TYPE_NATIVE_CRASH.getValue()));
    }

    void reportUnhandled(Throwable exception) {
        // Uses UnhandledExceptionTask, which starts the service by intent when not connected
        // instead of buffering the event.
        executor.execute(new UnhandledExceptionTask(this, exception));
    }

    /**
     * Выполнение отправки событий
     */
    void flushPendingEvents() {
        // An empty buffer schedules nothing.
        if (!pendingEvents.isEmpty()) {
            executor.execute(new EventFlushTask(this));
        }
    }

    public void setSessionTimeout(int seconds) {
        config.setSessionTimeout(seconds);
    }

    /**
     * Функция для регистрации времени начала сессии
     */
    public void startNewSessionManually() {
        sendEvent(new PendingEvent(EventType.EVENT_TYPE_SESSION_START_MANUALLY.getCategory(),
                EventType.EVENT_TYPE_SESSION_START_MANUALLY.getValue()));
    }

    public void setMaxReportsCount(int maxReportsCount) {
        config.setMaxReportsCount(maxReportsCount);
    }

    public void setDispatchPeriod(int seconds) {
        config.setDispatchPeriod(seconds);
    }

    public void setReportsEnabled(boolean enabled) {
        config.setReportsEnabled(enabled);
    }

    public void setReportCrashesEnabled(boolean enabled) {
        // Swaps the process default handler immediately, so the change applies to the next
        // uncaught exception.
        Thread.setDefaultUncaughtExceptionHandler(enabled ? crashHandler : defaultCrashHandler);
        config.setCrashReportingEnabled(enabled);
    }

    public void sendEventsBuffer() {
        sendEvent(new PendingEvent(EventType.EVENT_TYPE_FORCE_PURGE_BUFFER.getCategory(),
                        EventType.EVENT_TYPE_FORCE_PURGE_BUFFER.getValue()));
    }


    /**
     * Получаем версию SDK
     *
     * @return Возвращает версию SDK
     */
    public static String getLibraryVersion() {
        return "1.2";
    }

    /**
     * Получаем API версию SDK
     *
     * @return Возвращает API версию SDK
     */
    public static int getLibraryApiLevel() {
        // Must match the metrica:api:level metadata of MetricaService, or initialize throws.
        return 4;
    }

    /**
     * Проверка, является ли текущий процесс процессом сервиса Метрики
     *
     * @param context Контекст приложения
     * @return Возвращает true если текущий процесс является процессом сервиса Метрики
     */
    public static boolean isMetricaProcess(Context context) {
        return AndroidUtils.isServiceProcess(context);
    }

    /**
     * Указываем API ключ
     *
     * @param apiKey ключ приложения
     */
    public void setApiKey(String apiKey) {
        config.setApiKey(context, apiKey);
    }

    /**
     * Задаём свою версию приложения
     *
     * @param appVersion версия приложения (Например: 3.2.1 (9) release candidate)
     */
    public void setCustomAppVersion(String appVersion) {
        config.setCustomAppVersion(appVersion);
    }

    /**
     * Указываем координаты при отправки текущего месторасположения
     *
     * @param lat   широта
     * @param lon   долгота
     */
    public void setLocation(double lat, double lon) {
        config.setLocation(lat, lon);
    }

    /**
     * Отслеживание местоположения
     *
     * @param enabled значение true включает отслеживание местоположения, false - не отслеживать
     */
    public void setTrackLocationEnabled(boolean enabled) {
        config.setTrackLocationEnabled(enabled);
    }

    static void reserved() {
    }
}
