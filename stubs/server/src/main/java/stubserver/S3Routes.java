package stubserver;

/** The server paths of the app's s3 part. */
public class S3Routes implements Routes {

    private final Store store;

    public S3Routes(Store store) {
        this.store = store;
    }

    @Override
    public void register(Router router) {
    }
}
