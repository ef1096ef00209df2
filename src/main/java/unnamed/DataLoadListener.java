/*
 * Fixes a ResultCallback to AboutView results and adds no members of its own.
 */
package unnamed;

public interface DataLoadListener extends ResultCallback<AboutView> {

}
