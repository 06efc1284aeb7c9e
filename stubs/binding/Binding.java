// Stand-in for an outside binding type (no registry serves it): only a map value in
// EnterpriseServiceLoader.createSingleEntryMap, so it has no members.
package binding;

public interface Binding {
}
