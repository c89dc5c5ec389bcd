/*
 * One-method callback whose implementers receive an index through onSelect.
 */
package hp.olaf.caitlyns;

/**
 * Told by DistanceView when its target text is tapped, with the index of the sound to play.
 */
interface SelectionListener {
    void onSelect(int index);
}
