// Stand-in for the rich editor library (not served): the listener of the content view's first load.
package jp.wasabeef.richeditor;

/**
 * Told once the content view is ready to take content.
 */
public interface c {
    void a(boolean isReady);
}
