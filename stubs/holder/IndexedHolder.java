// Stand-in for an outside holder type (no registry serves it): what
// EnterpriseServiceLoader.createHolderFromMap returns, holding the index it was built with.
package holder;

public class IndexedHolder {

    public final int index;

    public IndexedHolder(int index) {
        this.index = index;
    }
}
