package app.monitor.net;

/** Stand-in for OkServer's store of the upload tasks' progress, kept as the downloads' are. */
public class GenericProgressDao extends ProgressDao {
    private static final GenericProgressDao instance = new GenericProgressDao();

    private GenericProgressDao() {
        super("okserver_upload");
    }

    public static GenericProgressDao getInstance() {
        return instance;
    }
}
