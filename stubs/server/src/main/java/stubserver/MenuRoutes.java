package stubserver;

/** The server paths of the app's menu part. */
public class MenuRoutes implements Routes {

    private final Store store;

    public MenuRoutes(Store store) {
        this.store = store;
    }

    @Override
    public void register(Router router) {
    }
}
