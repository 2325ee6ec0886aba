/*
 * Stand-in for the app's server (stubs/server), which runs on this machine in its place. This
 * file: the interface through which each part registers its paths.
 */
package stubserver;

/** A part's paths. */
public interface Routes {
    void register(Router router);
}
