package unnamed;

/**
 * Callback interface bound to a view type.
 */
public interface ResultCallback<V extends BaseView> {

  /**
   * Takes no view, unlike onUpdate, which receives the bound view type.
   */
  void onStart();

  void onUpdate(V view);

}
