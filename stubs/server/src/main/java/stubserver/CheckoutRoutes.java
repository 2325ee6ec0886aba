package stubserver;

/** The server paths of the app's checkout part. */
public class CheckoutRoutes implements Routes {

    private final Store store;

    public CheckoutRoutes(Store store) {
        this.store = store;
    }

    @Override
    public void register(Router router) {
    }
}
