package org.fenratia.srpaas.sdk;

import org.fenratia.srpaas.jni.JniNative;
import org.fenratia.srpaas.util.UtilLog;

/**
 * Entry point of the meeting SDK. One SRPaasSDK is one terminal of the meeting engine: its
 * MeetingService and MeetingControlService act for that terminal, and the engine's callbacks
 * for it go to the listeners registered on those services.
 *
 * The app uses the process-wide getInstance(). Another terminal in the same process (a test's
 * second participant) is simply {@code new SRPaasSDK()} followed by initialize(); it shares the
 * engine (and so the conferences) but nothing else.
 *
 * The services exist from the start; before initialize() (or after unInit()) their requests fail
 * through the listeners instead of throwing.
 */
public class SRPaasSDK {

    private static final UtilLog log = new UtilLog(SRPaasSDK.class.getSimpleName());

    /**
     * Created lazily under the class lock by getInstance(). An SDK made with new never becomes it.
     */
    private static SRPaasSDK instance;

    private final CallbackDispatcher dispatcher = new CallbackDispatcher();
    /**
     * The services are built before any terminal exists. They read terminal() on every request, so
     * they follow initialize() and unInit() without being rebuilt.
     */
    private final MeetingServiceImpl meetingService = new MeetingServiceImpl(this, dispatcher);
    private final MeetingControlServiceImpl meetingControlService =
            new MeetingControlServiceImpl(this, dispatcher);

    /** The engine terminal of this SDK; 0 while not initialised. */
    private volatile long terminal;

    public static synchronized SRPaasSDK getInstance() {
        if (instance == null) {
            instance = new SRPaasSDK();
        }
        return instance;
    }

    /** A new, independent terminal (not initialised). The app itself uses getInstance(). */
    public SRPaasSDK() {
    }

    /**
     * Opens this SDK's terminal in the engine. Returns 0 on success (again 0 when already done).
     * For the getInstance() SDK it also sets SRPAASApplication.isInitSdk / intSdk.
     */
    public synchronized int initialize() {
        if (terminal == 0) {
            // A terminal is created only when none is open, so calling initialize() again keeps
            // the same terminal and returns 0.
            terminal = JniNative.createTerminal(dispatcher, dispatcher);
        }
        int result = terminal != 0 ? 0 : -1;
        log.I("initialize: " + result + " terminal " + terminal + " server " + SRPAASApplication.pass_url_root);
        // Only the shared instance writes the application-wide flags; a second test terminal
        // leaves them alone.
        if (this == instance) {
            SRPAASApplication.isInitSdk = result == 0;
            SRPAASApplication.intSdk = result;
        }
        return result;
    }

    /** Closes the terminal; a conference it is in sees it leave. */
    public synchronized void unInit() {
        long t = terminal;
        // Zeroed before destroyTerminal, so service calls from now on see 0 and fail through the
        // listeners.
        terminal = 0;
        if (t != 0) {
            JniNative.destroyTerminal(t);
        }
        log.I("unInit: terminal " + t);
        if (this == instance) {
            SRPAASApplication.isInitSdk = false;
            SRPAASApplication.intSdk = -1;
        }
    }

    public boolean isInitialized() {
        return terminal != 0;
    }

    /** Address of the meeting (PaaS) server: SRPAASApplication.pass_url_root. */
    public void setPassUrl(String url) {
        SRPAASApplication.pass_url_root = url;
    }

    public MeetingService getMeetingService() {
        return meetingService;
    }

    public MeetingControlService getMeetingControlService() {
        return meetingControlService;
    }

    /**
     * Read by the services on every call; 0 means not initialised.
     */
    long terminal() {
        return terminal;
    }
}
