/*
 * Declares one callback that receives a category string.
 */
package rain.Deal;

public interface ImageEventListener {
    public void newImageAvailable(String category);
}
