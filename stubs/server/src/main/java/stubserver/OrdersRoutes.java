package stubserver;

/** The server paths of the app's orders part. */
public class OrdersRoutes implements Routes {

    private final Store store;

    public OrdersRoutes(Store store) {
        this.store = store;
    }

    @Override
    public void register(Router router) {
    }
}
