package unnamed;

/**
 * Wywołania zwrotne powiadamiające o trybie akcji (ActionMode).
 */
public interface ActionModeCallbacks {

  /**
   * Wywoływane po uruchomieniu trybu akcji.
   *
   * @param mode Uruchomiony tryb akcji.
   */
  public void onSupportActionModeStarted(ActionModeHolder mode);

  /**
   * Wywoływane po zakończeniu trybu akcji.
   *
   * @param mode Zakończony tryb akcji.
   */
  public void onSupportActionModeFinished(ActionModeHolder mode);

  /**
   * Wywoływane, gdy okno uruchamia tryb akcji.
   *
   * @param callback Wywołanie zwrotne nowego trybu akcji.
   * @return Tryb akcji do użycia.
   */
  public ActionModeHolder onWindowStartingSupportActionMode(ActionModeCallback callback);

}
