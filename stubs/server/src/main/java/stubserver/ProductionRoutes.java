package stubserver;

/** The server paths of the app's production part. */
public class ProductionRoutes implements Routes {

    private final Store store;

    public ProductionRoutes(Store store) {
        this.store = store;
    }

    @Override
    public void register(Router router) {
    }
}
