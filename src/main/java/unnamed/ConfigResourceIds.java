/*
 * Holds named int constants grouped by prefix: abc_ entries, general switches, persist_*_records
 * and sequence_*_records. Values rise in declaration order but with gaps, so a constant cannot be
 * derived from its neighbour. As static final compile-time constants they are copied into the code
 * that reads them, so changing a value needs those callers recompiled.
 */
package unnamed;

/**
 * Only static constants, so reading them needs no instance.
 */
public final class ConfigResourceIds {
   public static final int abc_action_bar_embed_tabs = 2131034112;
   public static final int abc_allow_stacked_button_bar = 2131034113;
   public static final int abc_config_actionMenuItemAllCaps = 2131034114;
   public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131034115;
   public static final int collect_identifiable_data = 2131034116;
   public static final int create_database_file = 2131034117;
   public static final int create_initial_state_once_per_install = 2131034118;
   /**
    * The first gap: one value after create_initial_state_once_per_install is skipped.
    */
   public static final int enable_coverage_collector = 2131034120;
   public static final int enable_data_sampler = 2131034121;
   public static final int enable_data_scrambling = 2131034122;
   public static final int enable_service_state_callback = 2131034123;
   public static final int evaluate_signal_strength = 2131034124;
   public static final int filter_duplicate_event_data = 2131034125;
   /**
    * Jumps by four from filter_duplicate_event_data.
    */
   public static final int kpi_even_intervals = 2131034129;
   public static final int kpi_get_service_state_from_intent = 2131034130;
   public static final int kpi_run_first_interval = 2131034131;
   /**
    * The persist_ group starts after a skipped value and runs contiguously through
    * persist_wifi_receiver_records.
    */
   public static final int persist_app_state_records = 2131034133;
   public static final int persist_background_records = 2131034134;
   public static final int persist_battery_records = 2131034135;
   public static final int persist_connectivity_receiver_records = 2131034136;
   public static final int persist_coverage_records = 2131034137;
   public static final int persist_experience_event_records = 2131034138;
   public static final int persist_info_records = 2131034139;
   public static final int persist_kpi_records = 2131034140;
   public static final int persist_location_records = 2131034141;
   public static final int persist_phone_listener_call_state_records = 2131034142;
   public static final int persist_phone_listener_cell_info_records = 2131034143;
   public static final int persist_phone_listener_cell_location_records = 2131034144;
   public static final int persist_phone_listener_connection_state_records = 2131034145;
   public static final int persist_phone_listener_service_state_records = 2131034146;
   public static final int persist_phone_listener_signal_strength_records = 2131034147;
   public static final int persist_phone_receiver_records = 2131034148;
   public static final int persist_sampled_device_info_records = 2131034149;
   public static final int persist_sampled_wifi_records = 2131034150;
   public static final int persist_test_records = 2131034151;
   public static final int persist_user_event_records = 2131034152;
   public static final int persist_wifi_receiver_records = 2131034153;
   public static final int phone_listener_save_callback_timestamp = 2131034154;
   /**
    * Skips one value after phone_listener_save_callback_timestamp.
    */
   public static final int record_system_time = 2131034156;
   /**
    * From here to the end the sequence_ group rises by exactly one per line.
    */
   public static final int sequence_battery_records = 2131034157;
   public static final int sequence_connectivity_receiver_records = 2131034158;
   public static final int sequence_kpi_records = 2131034159;
   public static final int sequence_location_records = 2131034160;
   public static final int sequence_phone_listener_call_state_records = 2131034161;
   public static final int sequence_phone_listener_cell_info_records = 2131034162;
   public static final int sequence_phone_listener_cell_location_records = 2131034163;
   public static final int sequence_phone_listener_connection_state_records = 2131034164;
   public static final int sequence_phone_listener_service_state_records = 2131034165;
   public static final int sequence_phone_listener_signal_strength_records = 2131034166;
   public static final int sequence_phone_receiver_records = 2131034167;
   public static final int sequence_sampled_device_info_records = 2131034168;
   public static final int sequence_sampled_wifi_records = 2131034169;
   public static final int sequence_test_results_receiver_records = 2131034170;
   public static final int sequence_wifi_receiver_records = 2131034171;
}
