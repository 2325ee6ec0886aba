package stubserver;

/** A part's paths. */
public interface Routes {
    void register(Router router);
}
