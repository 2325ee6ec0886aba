package stubserver;

/** The server paths of the app's dealers part. */
public class DealersRoutes implements Routes {

    private final Store store;

    public DealersRoutes(Store store) {
        this.store = store;
    }

    @Override
    public void register(Router router) {
    }
}
