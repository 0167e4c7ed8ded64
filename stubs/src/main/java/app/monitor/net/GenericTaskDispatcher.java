package app.monitor.net;

/** Stand-in for OkServer's dispatcher of the upload tasks, of the same kind as the downloads'. */
public class GenericTaskDispatcher extends TaskDispatcher {
}
