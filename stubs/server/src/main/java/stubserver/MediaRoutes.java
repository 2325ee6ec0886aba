package stubserver;

/** The server paths of the app's media part. */
public class MediaRoutes implements Routes {

    private final Store store;

    public MediaRoutes(Store store) {
        this.store = store;
    }

    @Override
    public void register(Router router) {
    }
}
