/*
 * Final implementation of ItemBinding.NumberedItem for ComponentHolder.Component that declares no
 * members of its own.
 */
package unnamed;

final class ComponentBinder implements ItemBinding.NumberedItem<ComponentHolder.Component> {
}
