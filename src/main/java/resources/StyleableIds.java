/*
 * Fixed lookup tables: int arrays that each list integer IDs in a set order, plus int constants
 * whose values are positions within those arrays. A caller takes an array, for example Badge, and
 * reads the element at a matching constant, for example Badge_3. Each constant therefore means
 * something only while its array keeps its current element order and length. There are no methods:
 * the arrays are built once during class initialization, and the index constants are plain
 * literals. The same ID often appears in several arrays at different positions, so an index name
 * is tied to one array.
 */
package resources;

/**
 * Final and made only of static fields, so it is read through the class name rather than through
 * an instance. Each int constant is a compile-time constant. Its value is copied into any code
 * that uses it, and reading it does not initialize this class. Changing a value here therefore
 * takes effect elsewhere only after that code is recompiled. Touching any array field does
 * initialize the class.
 */
public final class StyleableIds {
  /**
   * Twenty-nine entries, positions 0 through 28. Callers rely on position: 2130969022 sits at 12
   * here, at 3 in AppBarLayout and at 1 in BottomNavigationView, so an index taken from one array
   * never carries over to another. Inserting or removing an element shifts every later position by
   * one and silently changes what existing index constants select.
   */
  public static final int[] ActionBar = {
    2130968655, 2130968662, 2130968663, 2130968867, 2130968868,
    2130968869, 2130968870, 2130968871, 2130968872, 2130968910,
    2130968956, 2130968957, 2130969022, 2130969166, 2130969173,
    2130969187, 2130969189, 2130969195, 2130969217, 2130969279,
    2130969418, 2130969544, 2130969608, 2130969626, 2130969627,
    2130969761, 2130969765, 2130969907, 2130969920
  };
  // Attribute indexes into the styleable arrays, named <array>_<position in that array>.
  public static final int CardView_10 = 10;
  /**
   * Each constant is a bare int and carries no link to its array, so the compiler accepts it on
   * any array. Traced on ChipGroup, whose first row holds positions 0 to 6 and later rows six
   * each, 37 opens the last row and selects 2130969693. The last row ends at 41, the top valid
   * index of that 42-entry array.
   */
  public static final int ChipGroup_37 = 37;
  /**
   * KeyAttribute has seven entries, 0 to 6, and 4 selects 2130969569. Those seven values also
   * appear in the same order at CardView positions 13 to 19. Even so, KeyAttribute_4 must not be
   * used on CardView, where 4 selects 2130968678.
   */
  public static final int KeyAttribute_4 = 4;
  /**
   * MaterialCardView holds ten entries. The constants for it here are 1 to 4 and 6 to 9, with none
   * for 0 or 5, and position 4 selects 2130968919.
   */
  public static final int MaterialCardView_4 = 4;
  /**
   * MenuItem has five entries, and MenuItem_0 through MenuItem_4 cover each of them; 0 selects
   * 2130969419.
   */
  public static final int MenuItem_0 = 0;
  /**
   * NavigationView has 35 entries, and position 10 selects 2130969270. The same value sits at 3 in
   * NavigationBarView, but the arrays are separate, so each position needs the constant made for
   * its own array.
   */
  public static final int NavigationView_10 = 10;
  /**
   * ShapeableImageView has eleven entries. Here 0 selects 2130968873, the value that sits at 8 in
   * Chip.
   */
  public static final int ShapeableImageView_0 = 0;
  /**
   * TabItem has three entries, so 2 is its last valid position; it selects 16843087.
   */
  public static final int TabItem_2 = 2;
  /**
   * TextInputEditText keeps its seven smaller values at positions 0 to 6, so 7 is the first of the
   * larger run and selects 2130968697.
   */
  public static final int TextInputEditText_7 = 7;
  /**
   * Here 61 selects 2130969741. Positions 60 through 66 make up the tail of the array, and 66 is
   * its last valid index.
   */
  public static final int TextInputEditText_61 = 61;
  public static final int CardView_11 = 11;
  public static final int ChipGroup_39 = 39;
  public static final int KeyAttribute_5 = 5;
  public static final int MaterialCardView_6 = 6;
  public static final int MenuItem_1 = 1;
  public static final int NavigationView_11 = 11;
  public static final int ShapeableImageView_1 = 1;
  public static final int TextInputEditText_8 = 8;
  public static final int TextInputEditText_62 = 62;
  public static final int CardView_12 = 12;
  public static final int ChipGroup_40 = 40;
  public static final int MaterialCardView_7 = 7;
  public static final int MenuItem_2 = 2;
  public static final int NavigationView_12 = 12;
  public static final int ShapeableImageView_2 = 2;
  /**
   * TabLayout holds 28 entries starting at 2130969783. The constants for it here are 0 to 8 and 11
   * to 27.
   */
  public static final int TabLayout_0 = 0;
  public static final int TextInputEditText_9 = 9;
  public static final int TextInputEditText_63 = 63;
  public static final int CardView_13 = 13;
  public static final int ChipGroup_41 = 41;
  public static final int MaterialCardView_8 = 8;
  public static final int MenuItem_3 = 3;
  public static final int NavigationView_13 = 13;
  public static final int ShapeableImageView_3 = 3;
  public static final int TabLayout_1 = 1;
  public static final int TextInputEditText_10 = 10;
  public static final int TextInputEditText_64 = 64;
  /**
   * Badge has twelve entries, and Badge_0 through Badge_11 cover each of them without a gap; 0
   * selects 2130968656.
   */
  public static final int Badge_0 = 0;
  public static final int CardView_14 = 14;
  public static final int MaterialCardView_9 = 9;
  public static final int MenuItem_4 = 4;
  public static final int NavigationView_14 = 14;
  public static final int ShapeableImageView_4 = 4;
  public static final int TabLayout_2 = 2;
  public static final int TextInputEditText_11 = 11;
  public static final int TextInputEditText_65 = 65;
  public static final int Badge_1 = 1;
  public static final int CardView_15 = 15;
  /**
   * CircularProgressIndicator has seven entries, matched by constants 0 through 6; 0 selects
   * 2130968751.
   */
  public static final int CircularProgressIndicator_0 = 0;
  public static final int NavigationView_15 = 15;
  public static final int ShapeableImageView_5 = 5;
  public static final int TabLayout_3 = 3;
  public static final int TextInputEditText_12 = 12;
  /**
   * Here 66 selects 2130969768, the final element of TextInputEditText. Any larger index on that
   * array throws ArrayIndexOutOfBoundsException at run time.
   */
  public static final int TextInputEditText_66 = 66;
  public static final int Badge_2 = 2;
  public static final int CardView_16 = 16;
  public static final int CircularProgressIndicator_1 = 1;
  /**
   * MaterialCheckBox has ten entries and constants 0 through 9. Its positions 0 to 3 hold 16843191
   * to 16843194, the same four values found at 1 to 4 in MaterialCalendar, so the two arrays'
   * indexes are offset by one for those values.
   */
  public static final int MaterialCheckBox_0 = 0;
  public static final int NavigationView_16 = 16;
  public static final int ShapeableImageView_6 = 6;
  public static final int TabLayout_4 = 4;
  public static final int TextInputEditText_13 = 13;
  public static final int Badge_3 = 3;
  public static final int CardView_17 = 17;
  public static final int CircularProgressIndicator_2 = 2;
  public static final int MaterialCheckBox_1 = 1;
  public static final int NavigationView_17 = 17;
  /**
   * Positions 7 and 8 of ShapeableImageView, holding 2130969693 and 2130969696, have no constant
   * here. Position 9 selects 2130969753, and 10 selects the last entry, 2130969754.
   */
  public static final int ShapeableImageView_9 = 9;
  public static final int TabLayout_5 = 5;
  public static final int TextInputEditText_14 = 14;
  /**
   * TextInputLayout has three entries. Here 0 selects 16842804, which is also position 0 of
   * AppCompatSeekBar, AppCompatTextView, ChipGroup and Tooltip.
   */
  public static final int TextInputLayout_0 = 0;
  public static final int Badge_4 = 4;
  public static final int CardView_18 = 18;
  public static final int CircularProgressIndicator_3 = 3;
  public static final int MaterialCheckBox_2 = 2;
  public static final int NavigationView_18 = 18;
  public static final int ShapeableImageView_10 = 10;
  public static final int TabLayout_6 = 6;
  public static final int TextInputEditText_15 = 15;
  public static final int TextInputLayout_1 = 1;
  public static final int Badge_5 = 5;
  public static final int CardView_19 = 19;
  public static final int CircularProgressIndicator_4 = 4;
  public static final int MaterialCheckBox_3 = 3;
  public static final int NavigationView_19 = 19;
  public static final int TabLayout_7 = 7;
  public static final int TextInputEditText_16 = 16;
  public static final int TextInputLayout_2 = 2;
  public static final int Badge_6 = 6;
  /**
   * CardView has 22 entries, 0 to 21. Position 20 selects 2130969693 and 21 selects 2130969696,
   * the same pair MaterialTextView holds at 0 and 1.
   */
  public static final int CardView_20 = 20;
  public static final int CircularProgressIndicator_5 = 5;
  /**
   * ExtendedFloatingActionButton has six entries. Its constants here are 0 and 2 to 5, so position
   * 1 (2130969022) has no name.
   */
  public static final int ExtendedFloatingActionButton_0 = 0;
  public static final int MaterialCheckBox_4 = 4;
  public static final int NavigationView_20 = 20;
  /**
   * Slider has 22 entries, and its constants here are 0 and 2 through 21. Position 0 selects
   * 16842766, which is also at 0 in FloatingActionButton, MenuItemCompat and TextInputEditText.
   */
  public static final int Slider_0 = 0;
  public static final int TabLayout_8 = 8;
  public static final int TextInputEditText_17 = 17;
  public static final int Badge_7 = 7;
  public static final int CircularProgressIndicator_6 = 6;
  public static final int ExtendedFloatingActionButton_2 = 2;
  /**
   * ListPopupWindow has two entries, so 0 and 1 are its only valid indexes.
   */
  public static final int ListPopupWindow_0 = 0;
  public static final int MaterialCheckBox_5 = 5;
  public static final int NavigationView_21 = 21;
  public static final int Slider_2 = 2;
  /**
   * Positions 9 and 10 of TabLayout have no constant here. Position 11 selects 2130969794.
   */
  public static final int TabLayout_11 = 11;
  public static final int TextInputEditText_18 = 18;
  public static final int Badge_8 = 8;
  public static final int ExtendedFloatingActionButton_3 = 3;
  public static final int ListPopupWindow_1 = 1;
  public static final int MaterialCheckBox_6 = 6;
  public static final int NavigationView_22 = 22;
  public static final int Slider_3 = 3;
  public static final int TabLayout_12 = 12;
  public static final int TextInputEditText_19 = 19;
  /**
   * Tooltip has eight entries, and Tooltip_0 to Tooltip_7 cover them all. Position 7 selects
   * 2130968664, the only value in that array from the larger range.
   */
  public static final int Tooltip_0 = 0;
  public static final int Badge_9 = 9;
  /**
   * Chip has thirteen entries, but 3 is the only constant for it here. It selects 2130968726,
   * because positions 0 to 2 hold 16843071, 16843072 and 2130968725.
   */
  public static final int Chip_3 = 3;
  /**
   * ClockFaceView has three entries, matched by constants 0 to 2. ClockHandView has two entries
   * and gets constants 0 and 1.
   */
  public static final int ClockFaceView_0 = 0;
  public static final int ExtendedFloatingActionButton_4 = 4;
  public static final int MaterialCheckBox_7 = 7;
  public static final int NavigationView_23 = 23;
  public static final int Slider_4 = 4;
  public static final int TabLayout_13 = 13;
  public static final int TextInputEditText_20 = 20;
  public static final int Tooltip_1 = 1;
  public static final int Badge_10 = 10;
  public static final int ClockFaceView_1 = 1;
  public static final int ExtendedFloatingActionButton_5 = 5;
  public static final int MaterialCheckBox_8 = 8;
  public static final int NavigationView_24 = 24;
  public static final int Slider_5 = 5;
  public static final int TabLayout_14 = 14;
  public static final int TextInputEditText_21 = 21;
  public static final int Tooltip_2 = 2;
  public static final int Badge_11 = 11;
  public static final int ChipGroup_0 = 0;
  public static final int ClockFaceView_2 = 2;
  /**
   * MaterialAlertDialog's four entries, 2130968657 to 2130968660, are matched by constants 0 to 3.
   */
  public static final int MaterialAlertDialog_0 = 0;
  public static final int MaterialCheckBox_9 = 9;
  /**
   * MotionTelltales has five entries and constants 0 through 4; 4 selects 2130969693.
   */
  public static final int MotionTelltales_0 = 0;
  public static final int NavigationView_25 = 25;
  public static final int Slider_6 = 6;
  public static final int TabLayout_15 = 15;
  public static final int TextInputEditText_22 = 22;
  public static final int Tooltip_3 = 3;
  public static final int ChipGroup_1 = 1;
  /**
   * An array name can itself contain underscores, so the array is the whole name up to the final
   * number. This constant belongs to the two-entry ExtendedFloatingActionButton_Behavior_Layout,
   * where 0 selects 2130968676, and not to ExtendedFloatingActionButton.
   * FloatingActionButton_Behavior_Layout also starts with 2130968676, but it has only that one
   * entry.
   */
  public static final int ExtendedFloatingActionButton_Behavior_Layout_0 = 0;
  public static final int MaterialAlertDialog_1 = 1;
  public static final int MotionTelltales_1 = 1;
  public static final int NavigationView_26 = 26;
  public static final int Slider_7 = 7;
  public static final int TabLayout_16 = 16;
  public static final int TextInputEditText_23 = 23;
  public static final int Tooltip_4 = 4;
  /**
   * BottomAppBar has nine entries. The constants here are 1 through 8, with none for position 0
   * (16843065), and 8 selects 2130969939.
   */
  public static final int BottomAppBar_1 = 1;
  public static final int ChipGroup_2 = 2;
  public static final int ClockHandView_0 = 0;
  public static final int ExtendedFloatingActionButton_Behavior_Layout_1 = 1;
  public static final int MaterialAlertDialog_2 = 2;
  /**
   * MaterialRadioButton has thirteen entries. Constants cover 0 to 7 and then 11 and 12, leaving 8
   * to 10 unnamed.
   */
  public static final int MaterialRadioButton_0 = 0;
  public static final int MotionTelltales_2 = 2;
  public static final int NavigationView_27 = 27;
  public static final int Slider_8 = 8;
  public static final int TabLayout_17 = 17;
  public static final int TextInputEditText_24 = 24;
  public static final int Tooltip_5 = 5;
  public static final int BottomAppBar_2 = 2;
  public static final int ChipGroup_3 = 3;
  public static final int ClockHandView_1 = 1;
  public static final int MaterialAlertDialog_3 = 3;
  public static final int MaterialRadioButton_1 = 1;
  public static final int MotionTelltales_3 = 3;
  /**
   * NavigationView positions 28 and 29, holding 2130969693 and 2130969696, have no constant here.
   * Position 30 selects 2130969756, and 34, the last, selects 2130969929.
   */
  public static final int NavigationView_30 = 30;
  public static final int Slider_9 = 9;
  public static final int TabLayout_18 = 18;
  public static final int TextInputEditText_25 = 25;
  public static final int Tooltip_6 = 6;
  public static final int BottomAppBar_3 = 3;
  public static final int ChipGroup_4 = 4;
  /**
   * FloatingActionButton has seventeen entries. The constants here cover 0 to 12 plus 15 and 16.
   */
  public static final int FloatingActionButton_0 = 0;
  public static final int MaterialRadioButton_2 = 2;
  public static final int MotionTelltales_4 = 4;
  public static final int NavigationView_31 = 31;
  public static final int Slider_10 = 10;
  public static final int TabLayout_19 = 19;
  public static final int TextInputEditText_26 = 26;
  public static final int Tooltip_7 = 7;
  public static final int BottomAppBar_4 = 4;
  public static final int ChipGroup_5 = 5;
  /**
   * Indexes the three-entry CollapsingToolbarLayout array, where 0 selects 2130968793. It is
   * unrelated to CollapsingToolbarLayout_Layout_0, which selects 2130968807 from a separate
   * 23-entry array, and to CollapsingToolbarLayout_Child_0.
   */
  public static final int CollapsingToolbarLayout_0 = 0;
  public static final int FloatingActionButton_1 = 1;
  public static final int MaterialRadioButton_3 = 3;
  public static final int NavigationView_32 = 32;
  public static final int Slider_11 = 11;
  public static final int TabLayout_20 = 20;
  public static final int TextInputEditText_27 = 27;
  public static final int BottomAppBar_5 = 5;
  public static final int ChipGroup_6 = 6;
  public static final int CollapsingToolbarLayout_1 = 1;
  public static final int FloatingActionButton_2 = 2;
  /**
   * MaterialButton has three entries. Here 0 selects 16843296, which also sits at 2 in SearchView.
   */
  public static final int MaterialButton_0 = 0;
  public static final int MaterialRadioButton_4 = 4;
  /**
   * NavigationBarView has fourteen entries, covered by constants 0 to 13. Position 13 selects
   * 2130969493, which is also at 27 in NavigationView.
   */
  public static final int NavigationBarView_0 = 0;
  public static final int NavigationView_33 = 33;
  public static final int Slider_12 = 12;
  public static final int TabLayout_21 = 21;
  public static final int TextInputEditText_28 = 28;
  public static final int BottomAppBar_6 = 6;
  public static final int ChipGroup_7 = 7;
  public static final int CollapsingToolbarLayout_2 = 2;
  public static final int FloatingActionButton_3 = 3;
  public static final int MaterialButton_1 = 1;
  public static final int MaterialRadioButton_5 = 5;
  public static final int NavigationBarView_1 = 1;
  public static final int NavigationView_34 = 34;
  public static final int Slider_13 = 13;
  public static final int TabLayout_22 = 22;
  public static final int TextInputEditText_29 = 29;
  public static final int BottomAppBar_7 = 7;
  public static final int ChipGroup_8 = 8;
  public static final int FloatingActionButton_4 = 4;
  public static final int MaterialButton_2 = 2;
  public static final int MaterialRadioButton_6 = 6;
  public static final int NavigationBarView_2 = 2;
  public static final int Slider_14 = 14;
  public static final int TabLayout_23 = 23;
  public static final int TextInputEditText_30 = 30;
  public static final int BottomAppBar_8 = 8;
  public static final int ChipGroup_9 = 9;
  /**
   * The 23-entry CollapsingToolbarLayout_Layout array is matched by constants 0 through 22 with no
   * gap. Position 22 selects its last value, 2130969921.
   */
  public static final int CollapsingToolbarLayout_Layout_0 = 0;
  public static final int FloatingActionButton_5 = 5;
  public static final int MaterialRadioButton_7 = 7;
  public static final int NavigationBarView_3 = 3;
  public static final int Slider_15 = 15;
  /**
   * TabLayout's values climb by one up to 2130969806 at position 23, then skip, so 24 selects
   * 2130969808. An entry cannot be worked out as the first value plus the index; it has to be read
   * from the array.
   */
  public static final int TabLayout_24 = 24;
  public static final int TextInputEditText_31 = 31;
  public static final int ChipGroup_10 = 10;
  public static final int CollapsingToolbarLayout_Layout_1 = 1;
  public static final int FloatingActionButton_6 = 6;
  /**
   * MaterialCalendar has 21 entries. Constants here cover 0 to 16, then 19 and 20, leaving 17 and
   * 18 unnamed.
   */
  public static final int MaterialCalendar_0 = 0;
  public static final int MaterialRadioButton_11 = 11;
  public static final int NavigationBarView_4 = 4;
  public static final int Slider_16 = 16;
  public static final int TabLayout_25 = 25;
  public static final int TextInputEditText_32 = 32;
  /**
   * BottomNavigationView has twelve entries, and constants 0 through 11 cover them all; 11 selects
   * 2130969570.
   */
  public static final int BottomNavigationView_0 = 0;
  public static final int ChipGroup_11 = 11;
  public static final int CollapsingToolbarLayout_Layout_2 = 2;
  public static final int FloatingActionButton_7 = 7;
  public static final int MaterialCalendar_1 = 1;
  public static final int MaterialRadioButton_12 = 12;
  public static final int NavigationBarView_5 = 5;
  public static final int Slider_17 = 17;
  public static final int TabLayout_26 = 26;
  public static final int TextInputEditText_33 = 33;
  public static final int BottomNavigationView_1 = 1;
  public static final int ChipGroup_12 = 12;
  public static final int CollapsingToolbarLayout_Layout_3 = 3;
  public static final int FloatingActionButton_8 = 8;
  public static final int MaterialCalendar_2 = 2;
  public static final int NavigationBarView_6 = 6;
  public static final int Slider_18 = 18;
  public static final int TabLayout_27 = 27;
  public static final int TextInputEditText_34 = 34;
  public static final int BottomNavigationView_2 = 2;
  public static final int ChipGroup_13 = 13;
  public static final int CollapsingToolbarLayout_Layout_4 = 4;
  public static final int FloatingActionButton_9 = 9;
  public static final int MaterialCalendar_3 = 3;
  public static final int MaterialShape_0 = 0;
  public static final int NavigationBarView_7 = 7;
  public static final int Slider_19 = 19;
  public static final int TextInputEditText_35 = 35;
  public static final int BottomNavigationView_3 = 3;
  public static final int ChipGroup_14 = 14;
  public static final int CollapsingToolbarLayout_Layout_5 = 5;
  public static final int FloatingActionButton_10 = 10;
  public static final int MaterialCalendar_4 = 4;
  public static final int MaterialShape_1 = 1;
  public static final int NavigationBarView_8 = 8;
  /**
   * PopupWindowBackgroundState, RoundedImageView, ScrimInsetsFrameLayout, SwitchMaterial and
   * TextEffects each hold a single entry. For each of them the _0 constant is the only valid
   * index.
   */
  public static final int PopupWindowBackgroundState_0 = 0;
  public static final int Slider_20 = 20;
  /**
   * TextAppearance has sixteen entries. Constants cover 0 to 10, 12 and 14, with none for 11, 13
   * or 15.
   */
  public static final int TextAppearance_0 = 0;
  public static final int TextInputEditText_36 = 36;
  public static final int BottomNavigationView_4 = 4;
  public static final int ChipGroup_15 = 15;
  public static final int CollapsingToolbarLayout_Layout_6 = 6;
  public static final int FloatingActionButton_11 = 11;
  public static final int MaterialCalendar_5 = 5;
  public static final int MaterialShape_2 = 2;
  public static final int NavigationBarView_9 = 9;
  public static final int Slider_21 = 21;
  public static final int TextAppearance_1 = 1;
  public static final int TextInputEditText_37 = 37;
  public static final int BottomNavigationView_5 = 5;
  public static final int ChipGroup_16 = 16;
  public static final int CollapsingToolbarLayout_Layout_7 = 7;
  public static final int FloatingActionButton_12 = 12;
  public static final int MaterialCalendar_6 = 6;
  public static final int NavigationBarView_10 = 10;
  /**
   * PropertySet has two entries, 2130969500 and 2130969959, named by 0 and 1.
   */
  public static final int PropertySet_0 = 0;
  public static final int TextAppearance_2 = 2;
  public static final int TextInputEditText_38 = 38;
  public static final int BottomNavigationView_6 = 6;
  public static final int ChipGroup_17 = 17;
  public static final int CollapsingToolbarLayout_Layout_8 = 8;
  /**
   * FloatingActionButton positions 13 and 14, holding 2130969693 and 2130969696, have no constant
   * here. Position 15 selects 2130969704, and 16 selects the last entry, 2130969955.
   */
  public static final int FloatingActionButton_15 = 15;
  public static final int MaterialCalendar_7 = 7;
  /**
   * MaterialSwitch has five entries. Constants here cover 0 to 3, leaving the last entry,
   * 2130969322 at position 4, unnamed.
   */
  public static final int MaterialSwitch_0 = 0;
  public static final int NavigationBarView_11 = 11;
  public static final int PropertySet_1 = 1;
  public static final int TextAppearance_3 = 3;
  public static final int TextInputEditText_39 = 39;
  public static final int BottomNavigationView_7 = 7;
  public static final int ChipGroup_18 = 18;
  public static final int CollapsingToolbarLayout_Layout_9 = 9;
  public static final int FloatingActionButton_16 = 16;
  public static final int MaterialCalendar_8 = 8;
  public static final int MaterialSwitch_1 = 1;
  public static final int NavigationBarView_12 = 12;
  /**
   * SnackbarLayout has eight entries, covered by constants 0 through 7. Snackbar is a separate
   * three-entry array with no constant here.
   */
  public static final int SnackbarLayout_0 = 0;
  public static final int TextAppearance_4 = 4;
  public static final int TextInputEditText_40 = 40;
  public static final int BottomNavigationView_8 = 8;
  public static final int ChipGroup_19 = 19;
  public static final int CollapsingToolbarLayout_Layout_10 = 10;
  public static final int MaterialCalendar_9 = 9;
  public static final int MaterialSwitch_2 = 2;
  public static final int NavigationBarView_13 = 13;
  public static final int SnackbarLayout_1 = 1;
  public static final int TextAppearance_5 = 5;
  public static final int TextInputEditText_41 = 41;
  public static final int BottomNavigationView_9 = 9;
  public static final int ChipGroup_20 = 20;
  public static final int CollapsingToolbarLayout_Layout_11 = 11;
  public static final int FloatingActionButton_Behavior_Layout_0 = 0;
  public static final int MaterialCalendar_10 = 10;
  public static final int MaterialSwitch_3 = 3;
  public static final int SnackbarLayout_2 = 2;
  public static final int TextAppearance_6 = 6;
  public static final int TextInputEditText_42 = 42;
  public static final int BottomNavigationView_10 = 10;
  public static final int ChipGroup_21 = 21;
  public static final int CollapsingToolbarLayout_Layout_12 = 12;
  public static final int MaterialCalendar_11 = 11;
  /**
   * NavigationRailView's five entries are matched by constants 0 to 4.
   */
  public static final int NavigationRailView_0 = 0;
  public static final int RoundedImageView_0 = 0;
  public static final int SnackbarLayout_3 = 3;
  public static final int TextAppearance_7 = 7;
  public static final int TextInputEditText_43 = 43;
  /**
   * AppBarLayout has eight entries, covered by constants 0 to 7. AppBarLayout_Layout_0 to _2 index
   * the separate three-entry AppBarLayout_Layout array.
   */
  public static final int AppBarLayout_0 = 0;
  public static final int BottomNavigationView_11 = 11;
  public static final int ChipGroup_22 = 22;
  public static final int CollapsingToolbarLayout_Layout_13 = 13;
  public static final int FlowLayout_0 = 0;
  public static final int MaterialCalendar_12 = 12;
  public static final int MaterialTextAppearance_0 = 0;
  public static final int NavigationRailView_1 = 1;
  public static final int SnackbarLayout_4 = 4;
  public static final int TextAppearance_8 = 8;
  public static final int TextInputEditText_44 = 44;
  public static final int AppBarLayout_1 = 1;
  public static final int ChipGroup_23 = 23;
  public static final int CollapsingToolbarLayout_Layout_14 = 14;
  public static final int FlowLayout_1 = 1;
  public static final int MaterialCalendar_13 = 13;
  public static final int MaterialTextAppearance_1 = 1;
  public static final int NavigationRailView_2 = 2;
  public static final int ScrimInsetsFrameLayout_0 = 0;
  public static final int SnackbarLayout_5 = 5;
  public static final int TextAppearance_9 = 9;
  public static final int TextInputEditText_45 = 45;
  public static final int AppBarLayout_2 = 2;
  /**
   * BottomSheetBehavior_Layout has two entries: 0 selects 16843072 and 1 selects 2130969273.
   */
  public static final int BottomSheetBehavior_Layout_0 = 0;
  public static final int ChipGroup_24 = 24;
  public static final int CollapsingToolbarLayout_Layout_15 = 15;
  public static final int MaterialCalendar_14 = 14;
  public static final int NavigationRailView_3 = 3;
  public static final int SnackbarLayout_6 = 6;
  public static final int TextAppearance_10 = 10;
  public static final int TextInputEditText_46 = 46;
  public static final int AppBarLayout_3 = 3;
  public static final int BottomSheetBehavior_Layout_1 = 1;
  public static final int ChipGroup_25 = 25;
  public static final int CollapsingToolbarLayout_Layout_16 = 16;
  public static final int MaterialCalendar_15 = 15;
  public static final int MaterialTextView_0 = 0;
  public static final int NavigationRailView_4 = 4;
  public static final int SnackbarLayout_7 = 7;
  /**
   * Here 12 selects 2130969111, the first value after TextAppearance's twelve smaller entries at 0
   * to 11.
   */
  public static final int TextAppearance_12 = 12;
  public static final int TextInputEditText_47 = 47;
  public static final int AppBarLayout_4 = 4;
  public static final int ChipGroup_26 = 26;
  public static final int CollapsingToolbarLayout_Layout_17 = 17;
  public static final int MaterialCalendar_16 = 16;
  public static final int MaterialTextView_1 = 1;
  /**
   * Belongs to the ten-entry SearchView_ActionBar array, not to SearchView. Position 0 selects
   * 2130968884 there, while SearchView's position 0 holds 16842970.
   */
  public static final int SearchView_ActionBar_0 = 0;
  /**
   * Here 14 selects 2130969818. The same value is at 20 in AppCompatTextView, so this index is
   * only meaningful on TextAppearance.
   */
  public static final int TextAppearance_14 = 14;
  public static final int TextInputEditText_48 = 48;
  public static final int AppBarLayout_5 = 5;
  public static final int CardView_0 = 0;
  public static final int ChipGroup_27 = 27;
  public static final int CollapsingToolbarLayout_Layout_18 = 18;
  /**
   * ForegroundLinearLayout has three entries covered by constants 0 to 2; 2 selects 2130969123.
   */
  public static final int ForegroundLinearLayout_0 = 0;
  /**
   * Position 19 selects 2130969753, and 20, the last position, selects 2130969754.
   */
  public static final int MaterialCalendar_19 = 19;
  public static final int NavigationView_0 = 0;
  public static final int SearchView_ActionBar_1 = 1;
  public static final int TextInputEditText_49 = 49;
  public static final int AppBarLayout_6 = 6;
  public static final int CardView_1 = 1;
  public static final int ChipGroup_28 = 28;
  public static final int CollapsingToolbarLayout_Layout_19 = 19;
  public static final int ForegroundLinearLayout_1 = 1;
  public static final int MaterialCalendar_20 = 20;
  /**
   * MaterialTimePicker and MaterialToolbar both have three entries and share positions 1 and 2.
   * They differ at 0 (16843958 here, 16842804 in MaterialToolbar), so their _0 constants select
   * different values.
   */
  public static final int MaterialTimePicker_0 = 0;
  public static final int NavigationView_1 = 1;
  public static final int SearchView_ActionBar_2 = 2;
  public static final int TextEffects_0 = 0;
  public static final int TextInputEditText_50 = 50;
  public static final int AppBarLayout_7 = 7;
  public static final int CardView_2 = 2;
  public static final int ChipGroup_29 = 29;
  public static final int CollapsingToolbarLayout_Layout_20 = 20;
  public static final int ForegroundLinearLayout_2 = 2;
  public static final int MaterialTimePicker_1 = 1;
  public static final int NavigationView_2 = 2;
  public static final int SearchView_ActionBar_3 = 3;
  public static final int TextInputEditText_51 = 51;
  public static final int CardView_3 = 3;
  public static final int ChipGroup_30 = 30;
  public static final int CollapsingToolbarLayout_Layout_21 = 21;
  /**
   * MaterialCalendarItem has three entries. Positions 1 and 2 select 2130969690 and 2130969716,
   * which are also positions 4 and 6 of CircularProgressIndicator.
   */
  public static final int MaterialCalendarItem_0 = 0;
  public static final int MaterialTimePicker_2 = 2;
  public static final int NavigationView_3 = 3;
  public static final int SearchView_ActionBar_4 = 4;
  /**
   * TextInputEditText has 67 entries. The constants declared here cover 0 to 56 and 59 to 66,
   * leaving 57 and 58 (2130969693 and 2130969696) unnamed.
   */
  public static final int TextInputEditText_0 = 0;
  public static final int TextInputEditText_52 = 52;
  public static final int CardView_4 = 4;
  public static final int ChipGroup_31 = 31;
  public static final int CollapsingToolbarLayout_Layout_22 = 22;
  public static final int MaterialCalendarItem_1 = 1;
  public static final int NavigationView_4 = 4;
  public static final int SearchView_ActionBar_5 = 5;
  public static final int TextInputEditText_1 = 1;
  public static final int TextInputEditText_53 = 53;
  public static final int AppBarLayout_Layout_0 = 0;
  public static final int CardView_5 = 5;
  public static final int ChipGroup_32 = 32;
  public static final int MaterialCalendarItem_2 = 2;
  public static final int MaterialToolbar_0 = 0;
  public static final int NavigationView_5 = 5;
  public static final int SearchView_ActionBar_6 = 6;
  public static final int TextInputEditText_2 = 2;
  public static final int TextInputEditText_54 = 54;
  public static final int AppBarLayout_Layout_1 = 1;
  public static final int CardView_6 = 6;
  public static final int ChipGroup_33 = 33;
  /**
   * The two-entry CollapsingToolbarLayout_Child array holds 2130969331 and 2130969332, named by
   * constants 0 and 1.
   */
  public static final int CollapsingToolbarLayout_Child_0 = 0;
  public static final int MaterialToolbar_1 = 1;
  public static final int NavigationView_6 = 6;
  public static final int SearchView_ActionBar_7 = 7;
  public static final int SwitchMaterial_0 = 0;
  public static final int TextInputEditText_3 = 3;
  public static final int TextInputEditText_55 = 55;
  public static final int AppBarLayout_Layout_2 = 2;
  public static final int CardView_7 = 7;
  public static final int ChipGroup_34 = 34;
  public static final int CollapsingToolbarLayout_Child_1 = 1;
  public static final int MaterialCardView_1 = 1;
  public static final int MaterialToolbar_2 = 2;
  public static final int NavigationView_7 = 7;
  public static final int SearchView_ActionBar_8 = 8;
  public static final int TextInputEditText_4 = 4;
  public static final int TextInputEditText_56 = 56;
  public static final int CardView_8 = 8;
  public static final int ChipGroup_35 = 35;
  public static final int MaterialCardView_2 = 2;
  public static final int NavigationView_8 = 8;
  public static final int SearchView_ActionBar_9 = 9;
  public static final int TabItem_0 = 0;
  public static final int TextInputEditText_5 = 5;
  public static final int TextInputEditText_59 = 59;
  public static final int CardView_9 = 9;
  public static final int ChipGroup_36 = 36;
  /**
   * Here 3 selects 2130969567. KeyAttribute has no constants here for positions 0 to 2 or 6.
   */
  public static final int KeyAttribute_3 = 3;
  public static final int MaterialCardView_3 = 3;
  public static final int NavigationView_9 = 9;
  public static final int TabItem_1 = 1;
  public static final int TextInputEditText_6 = 6;
  public static final int TextInputEditText_60 = 60;
  /**
   * A single entry, so only index 0 is valid. EmojiCompat_Font, LinearLayoutCompat_Layout and
   * NavigationView also begin with 16842931.
   */
  public static final int[] ActionBarLayout = {
    16842931
  };
  /**
   * One entry, 16843071, which is also position 0 of Chip and position 4 of Tooltip.
   */
  public static final int[] ActionMenuItemView = {
    16843071
  };
  /**
   * Zero-length, so it has no valid index. Reading any position throws
   * ArrayIndexOutOfBoundsException, while a loop bounded by its length runs zero times.
   */
  public static final int[] ActionMenuView = {};
  /**
   * Six entries. 2130968655 and 2130968662 sit at 0 and 1 both here and in ActionBar, but from
   * position 2 on the arrays diverge. For example, 2130969166 is at 3 here and at 13 in ActionBar.
   */
  public static final int[] ActionMode = {
    2130968655, 2130968662, 2130968803, 2130969166, 2130969765, 2130969920
  };
  public static final int[] ActivityChooserView = {
    2130969050, 2130969224
  };
  public static final int[] AlertDialog = {
    16842994, 2130968716, 2130968717, 2130969407, 2130969408, 2130969539,
    2130969708, 2130969712
  };
  /**
   * Holds the same six values, in the same order, as StateListDrawable. The two initializers still
   * create separate array objects, so a write to one is not seen through the other, and comparing
   * the two references with == gives false.
   */
  public static final int[] AnimatedStateListDrawableCompat = {
    16843036, 16843156, 16843157, 16843158, 16843532, 16843533
  };
  public static final int[] AnimatedStateListDrawableItem = {
    16842960, 16843161
  };
  public static final int[] AnimatedStateListDrawableTransition = {
    16843161, 16843849, 16843850, 16843851
  };
  public static final int[] AppBarLayout = {
    16842964, 16843919, 16844096, 2130969022, 2130969051, 2130969397,
    2130969398, 2130969751
  };
  public static final int[] AppBarLayoutStates = {
    2130969745, 2130969746, 2130969748, 2130969749
  };
  public static final int[] AppBarLayout_Layout = {
    2130969393, 2130969394, 2130969395
  };
  public static final int[] AppCompatEmojiHelper = {
    16843033, 2130969735, 2130969905, 2130969906
  };
  public static final int[] AppCompatImageView = {
    16843074, 2130969897, 2130969898, 2130969899
  };
  public static final int[] AppCompatSeekBar = {
    16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
  };
  public static final int[] AppCompatTextView = {
    16842804, 2130968649, 2130968650, 2130968651, 2130968652, 2130968653,
    2130968973, 2130968974, 2130968975, 2130968977, 2130968979, 2130968980,
    2130968981, 2130968982, 2130969026, 2130969080, 2130969111, 2130969120,
    2130969321, 2130969400, 2130969818, 2130969873
  };
  public static final int[] AppCompatTheme = {
    16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582,
    2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588,
    2130968589, 2130968590, 2130968591, 2130968593, 2130968594, 2130968595,
    2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601,
    2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607,
    2130968608, 2130968609, 2130968610, 2130968611, 2130968615, 2130968625,
    2130968626, 2130968627, 2130968628, 2130968648, 2130968691, 2130968709,
    2130968710, 2130968711, 2130968712, 2130968713, 2130968719, 2130968720,
    2130968749, 2130968759, 2130968816, 2130968817, 2130968818, 2130968820,
    2130968821, 2130968822, 2130968823, 2130968841, 2130968843, 2130968854,
    2130968882, 2130968941, 2130968952, 2130968953, 2130968959, 2130968964,
    2130968986, 2130968988, 2130968992, 2130968993, 2130968995, 2130969187,
    2130969210, 2130969403, 2130969404, 2130969405, 2130969406, 2130969409,
    2130969410, 2130969411, 2130969412, 2130969413, 2130969414, 2130969415,
    2130969416, 2130969417, 2130969575, 2130969576, 2130969577, 2130969607,
    2130969609, 2130969638, 2130969640, 2130969641, 2130969642, 2130969671,
    2130969674, 2130969688, 2130969689, 2130969726, 2130969727, 2130969777,
    2130969841, 2130969843, 2130969844, 2130969845, 2130969847, 2130969848,
    2130969849, 2130969850, 2130969861, 2130969862, 2130969922, 2130969923,
    2130969925, 2130969926, 2130969966, 2130969982, 2130969983, 2130969984,
    2130969985, 2130969986, 2130969987, 2130969988, 2130969989, 2130969990,
    2130969991
  };
  public static final int[] Badge = {
    2130968656, 2130968666, 2130968667, 2130968669, 2130968670,
    2130968671, 2130969192, 2130969193, 2130969484, 2130969553, 2130969961,
    2130969962
  };
  public static final int[] BottomAppBar = {
    16843065, 2130969171, 2130969218, 2130969499, 2130969700, 2130969702,
    2130969934, 2130969937, 2130969939
  };
  public static final int[] BottomNavigationView = {
    2130968664, 2130969022, 2130969068, 2130969069, 2130969070, 2130969071,
    2130969072, 2130969174, 2130969543, 2130969567, 2130969569, 2130969570
  };
  public static final int[] BottomSheetBehavior_Layout = {
    16843072, 2130969273
  };
  /**
   * Twenty-two entries. The run at positions 13 to 19 equals the whole KeyAttribute array.
   * Positions 16 to 18 (2130969567, 2130969569, 2130969570) also match BottomNavigationView's last
   * three entries, 9 to 11.
   */
  public static final int[] CardView = {
    16843039, 16843040, 16843840, 2130968664, 2130968678, 2130968679,
    2130968680, 2130968681, 2130968682, 2130968684, 2130968685, 2130968686,
    2130969158, 2130969441, 2130969442, 2130969443, 2130969567, 2130969569,
    2130969570, 2130969573, 2130969693, 2130969696
  };
  public static final int[] CheckboxItem = {
    2130968632
  };
  public static final int[] Chip = {
    16843071, 16843072, 2130968725, 2130968726, 2130968727, 2130968729,
    2130968730, 2130968731, 2130968873, 2130968874, 2130968876, 2130968877,
    2130968879
  };
  /**
   * Forty-two entries, 0 to 41, with the seven smaller values at 0 to 6. Its constants run from 0
   * to 37 and then 39 to 41, so position 38 (2130969696) has no name here; 0 selects 16842804.
   */
  public static final int[] ChipGroup = {
    16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237,
    2130968752, 2130968753, 2130968757, 2130968758, 2130968760, 2130968761,
    2130968762, 2130968764, 2130968765, 2130968766, 2130968767, 2130968768,
    2130968769, 2130968770, 2130968775, 2130968776, 2130968777, 2130968779,
    2130968796, 2130968797, 2130968798, 2130968799, 2130968800, 2130968801,
    2130968802, 2130969038, 2130969172, 2130969196, 2130969201, 2130969653,
    2130969693, 2130969696, 2130969704, 2130969863, 2130969878
  };
  public static final int[] CircularProgressIndicator = {
    2130968751, 2130968771, 2130968772, 2130968773, 2130969690,
    2130969714, 2130969716
  };
  public static final int[] ClockFaceView = {
    2130969219, 2130969221, 2130969222
  };
  public static final int[] ClockHandView = {
    2130968792, 2130968795
  };
  public static final int[] CollapsingToolbarLayout = {
    2130968793, 2130969472, 2130969691
  };
  public static final int[] CollapsingToolbarLayout_Layout = {
    2130968807, 2130968808, 2130968809, 2130968880, 2130969053, 2130969054,
    2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060,
    2130969067, 2130969122, 2130969487, 2130969660, 2130969662, 2130969752,
    2130969907, 2130969909, 2130969910, 2130969917, 2130969921
  };
  public static final int[] CollapsingToolbarLayout_Child = {
    2130969331, 2130969332
  };
  public static final int[] ColorStateListItem = {
    16843173, 16843551, 16844359, 2130968633, 2130969312
  };
  public static final int[] CompoundButton = {
    16843015, 2130968714, 2130968721, 2130968722
  };
  /**
   * Index meanings differ from the similar long arrays that follow. Position 13 is 16843551 here
   * but 16843189 in DrawerArrowToggle, and position 1 is 16842960 here but 16842965 in
   * CoordinatorLayout_Layout. Indexes for each array must be counted against that array's own
   * element order.
   */
  public static final int[] CoordinatorLayout = {
    16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000,
    16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551,
    16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
    16843558, 16843559, 16843560, 16843701, 16843702, 16843770,
    16843840, 2130968636, 2130968637, 2130968673, 2130968674, 2130968675,
    2130968744, 2130968862, 2130968863, 2130968972, 2130969091, 2130969092,
    2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098,
    2130969099, 2130969100, 2130969101, 2130969102, 2130969103,
    2130969105, 2130969106, 2130969107, 2130969108, 2130969109,
    2130969162, 2130969333, 2130969334, 2130969335, 2130969336,
    2130969337, 2130969338, 2130969339, 2130969340, 2130969341,
    2130969342, 2130969343, 2130969344, 2130969345, 2130969346,
    2130969347, 2130969348, 2130969349, 2130969350, 2130969351,
    2130969352, 2130969353, 2130969354, 2130969355, 2130969356,
    2130969357, 2130969358, 2130969359, 2130969360, 2130969361,
    2130969362, 2130969363, 2130969364, 2130969365, 2130969366,
    2130969367, 2130969368, 2130969369, 2130969370, 2130969371,
    2130969372, 2130969373, 2130969374, 2130969375, 2130969376,
    2130969377, 2130969378, 2130969380, 2130969381, 2130969382,
    2130969383, 2130969384, 2130969385, 2130969386, 2130969387,
    2130969388, 2130969391, 2130969396, 2130969533, 2130969534,
    2130969583, 2130969596, 2130969601, 2130969631, 2130969632,
    2130969633, 2130969942, 2130969944, 2130969946, 2130969972
  };
  public static final int[] CoordinatorLayout_Layout = {
    16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972,
    16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002,
    16843039, 16843040, 16843071, 16843072, 16843699, 16843700,
    16843701, 16843702, 16843840, 16844091, 16844092, 2130968673,
    2130968674, 2130968675, 2130968744, 2130968785, 2130968786, 2130968787,
    2130968788, 2130968789, 2130968859, 2130968862, 2130968863,
    2130969091, 2130969092, 2130969093, 2130969094, 2130969095,
    2130969096, 2130969097, 2130969098, 2130969099, 2130969100,
    2130969101, 2130969102, 2130969103, 2130969105, 2130969106,
    2130969107, 2130969108, 2130969109, 2130969162, 2130969325,
    2130969333, 2130969334, 2130969335, 2130969336, 2130969337,
    2130969338, 2130969339, 2130969340, 2130969341, 2130969342,
    2130969343, 2130969344, 2130969345, 2130969346, 2130969347,
    2130969348, 2130969349, 2130969350, 2130969351, 2130969352,
    2130969353, 2130969354, 2130969355, 2130969356, 2130969357,
    2130969358, 2130969359, 2130969360, 2130969361, 2130969362,
    2130969363, 2130969364, 2130969365, 2130969366, 2130969367,
    2130969368, 2130969369, 2130969370, 2130969371, 2130969372,
    2130969373, 2130969374, 2130969375, 2130969376, 2130969377,
    2130969378, 2130969380, 2130969381, 2130969382, 2130969383,
    2130969384, 2130969385, 2130969386, 2130969387, 2130969388,
    2130969391, 2130969392, 2130969396
  };
  public static final int[] CoordinatorLayout_Placeholder = {
    2130968865, 2130969600
  };
  public static final int[] DrawerArrowToggle = {
    16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000,
    16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189,
    16843190, 16843551, 16843552, 16843553, 16843554, 16843555,
    16843556, 16843557, 16843558, 16843559, 16843560, 16843701,
    16843702, 16843770, 16843840, 2130968636, 2130968637, 2130968673,
    2130968674, 2130968675, 2130968744, 2130968858, 2130968862,
    2130968863, 2130968929, 2130968972, 2130969091, 2130969092,
    2130969093, 2130969094, 2130969095, 2130969096, 2130969097,
    2130969098, 2130969099, 2130969100, 2130969101, 2130969102,
    2130969103, 2130969105, 2130969106, 2130969107, 2130969108,
    2130969109, 2130969162, 2130969333, 2130969334, 2130969335,
    2130969336, 2130969337, 2130969338, 2130969339, 2130969340,
    2130969341, 2130969342, 2130969343, 2130969344, 2130969345,
    2130969346, 2130969347, 2130969348, 2130969349, 2130969350,
    2130969352, 2130969353, 2130969354, 2130969355, 2130969356,
    2130969357, 2130969358, 2130969359, 2130969360, 2130969361,
    2130969362, 2130969363, 2130969364, 2130969365, 2130969366,
    2130969367, 2130969368, 2130969369, 2130969370, 2130969371,
    2130969372, 2130969373, 2130969375, 2130969376, 2130969377,
    2130969378, 2130969380, 2130969381, 2130969382, 2130969383,
    2130969384, 2130969385, 2130969386, 2130969387, 2130969388,
    2130969391, 2130969396, 2130969533, 2130969534, 2130969583,
    2130969596, 2130969601, 2130969633, 2130969944, 2130969946
  };
  public static final int[] EmojiCompat = {
    2130969301, 2130969750
  };
  public static final int[] EmojiCompat_Font = {
    16842931, 2130969328, 2130969329, 2130969330, 2130969379, 2130969389,
    2130969390
  };
  public static final int[] EmojiCompat_FontFamily = {
    2130968646, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908,
    2130968909, 2130968911, 2130968912, 2130968913, 2130969495
  };
  public static final int[] EmojiCompat_FontRequest = {
    2130968643, 2130968644, 2130968672, 2130968815, 2130968978, 2130969127,
    2130969725, 2130969885
  };
  public static final int[] EmojiSpanIndicatorView = {
    2130969022
  };
  public static final int[] ExtendedFloatingActionButton = {
    2130968806, 2130969022, 2130969061, 2130969172, 2130969704, 2130969709
  };
  public static final int[] ExtendedFloatingActionButton_Behavior_Layout = {
    2130968676, 2130968677
  };
  public static final int[] FloatingActionButton = {
    16842766, 2130968664, 2130968665, 2130968690, 2130969022, 2130969038,
    2130969073, 2130969074, 2130969172, 2130969194, 2130969486, 2130969625,
    2130969653, 2130969693, 2130969696, 2130969704, 2130969955
  };
  public static final int[] FloatingActionButton_Behavior_Layout = {
    2130968676
  };
  public static final int[] FlowLayout = {
    2130969290, 2130969401
  };
  public static final int[] ForegroundLinearLayout = {
    16843017, 16843264, 2130969123
  };
  public static final int[] FontFamily = {
    2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117,
    2130969118
  };
  public static final int[] FontFamilyFont = {
    16844082, 16844083, 16844095, 16844143, 16844144, 2130969110,
    2130969119, 2130969120, 2130969121, 2130969951
  };
  public static final int[] FragmentContainerView = {
    16842755, 16842960, 16842961
  };
  public static final int[] GradientColor = {
    16842755, 16842961
  };
  public static final int[] GradientColorItem = {
    16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
    16843265, 16843275, 16844048, 16844049, 16844050, 16844051
  };
  public static final int[] GradientColorStop = {
    16843173, 16844052
  };
  public static final int[] ImageFilterView = {
    2130968635, 2130968687, 2130968708, 2130968881, 2130968901,
    2130969211, 2130969212, 2130969213, 2130969214, 2130969565, 2130969655,
    2130969656, 2130969657, 2130969974
  };
  public static final int[] KeyAttribute = {
    2130969441, 2130969442, 2130969443, 2130969567, 2130969569,
    2130969570, 2130969573
  };
  public static final int[] KeyCycle = {
    16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
    16843557, 16843558, 16843559, 16843560, 16843770, 16843840,
    2130968903, 2130969126, 2130969533, 2130969535, 2130969942,
    2130969944, 2130969946
  };
  public static final int[] KeyFrameColor = {
    16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
    16843559, 16843560, 16843770, 16843840, 2130968903, 2130969126,
    2130969533, 2130969535, 2130969944, 2130969946, 2130969976,
    2130969977, 2130969978, 2130969979, 2130969980
  };
  public static final int[] KeyPosition = {
    2130968903, 2130968972, 2130969126, 2130969299, 2130969535,
    2130969583, 2130969585, 2130969586, 2130969587, 2130969588,
    2130969717, 2130969944
  };
  public static final int[] KeyTrigger = {
    16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
    16843559, 16843560, 16843770, 16843840, 2130968903, 2130969126,
    2130969533, 2130969535, 2130969944, 2130969946, 2130969975,
    2130969976, 2130969977, 2130969978, 2130969979
  };
  public static final int[] Layout = {
    2130969126, 2130969535, 2130969536, 2130969537, 2130969555,
    2130969557, 2130969558, 2130969948, 2130969949, 2130969950,
    2130969969, 2130969970, 2130969971
  };
  public static final int[] LayoutParams = {
    16842948, 16842996, 16842997, 16842999, 16843000, 16843001,
    16843002, 16843701, 16843702, 2130968673, 2130968674, 2130968675,
    2130968744, 2130968862, 2130968863, 2130969162, 2130969333,
    2130969334, 2130969335, 2130969336, 2130969337, 2130969338,
    2130969339, 2130969340, 2130969341, 2130969342, 2130969343,
    2130969344, 2130969345, 2130969346, 2130969347, 2130969348,
    2130969349, 2130969350, 2130969351, 2130969352, 2130969353,
    2130969354, 2130969355, 2130969356, 2130969357, 2130969358,
    2130969359, 2130969360, 2130969361, 2130969362, 2130969363,
    2130969364, 2130969365, 2130969366, 2130969368, 2130969369,
    2130969370, 2130969371, 2130969372, 2130969373, 2130969374,
    2130969375, 2130969376, 2130969377, 2130969378, 2130969380,
    2130969381, 2130969382, 2130969383, 2130969384, 2130969385,
    2130969386, 2130969387, 2130969388, 2130969391, 2130969396,
    2130969485, 2130969489, 2130969498, 2130969502
  };
  public static final int[] LinearLayoutCompat = {
    16842927, 16842948, 16843046, 16843047, 16843048, 2130968957,
    2130968962, 2130969490, 2130969703
  };
  public static final int[] LinearLayoutCompat_Layout = {
    16842931, 16842996, 16842997, 16843137
  };
  public static final int[] ListPopupWindow = {
    2130969216, 2130969220
  };
  public static final int[] LoadingIndicator = {
    16843436, 16843437
  };
  public static final int[] MaterialAlertDialog = {
    2130968657, 2130968658, 2130968659, 2130968660
  };
  public static final int[] MaterialAutoCompleteTextView = {
    2130969444, 2130969445, 2130969446, 2130969447, 2130969448,
    2130969449
  };
  public static final int[] MaterialButton = {
    16843296, 2130969710, 2130969711
  };
  public static final int[] MaterialCalendar = {
    16842964, 16843191, 16843192, 16843193, 16843194, 16843237,
    2130968664, 2130968665, 2130968889, 2130969022, 2130969195, 2130969197,
    2130969198, 2130969199, 2130969202, 2130969203, 2130969653, 2130969693,
    2130969696, 2130969753, 2130969754
  };
  public static final int[] MaterialCalendarItem = {
    2130968750, 2130969690, 2130969716
  };
  public static final int[] MaterialCardView = {
    16843277, 2130968916, 2130968917, 2130968918, 2130968919, 2130969550,
    2130969639, 2130969992, 2130969993, 2130969994
  };
  public static final int[] MaterialCheckBox = {
    16843191, 16843192, 16843193, 16843194, 2130969271, 2130969283,
    2130969284, 2130969291, 2130969292, 2130969296
  };
  public static final int[] MaterialRadioButton = {
    16843237, 2130968728, 2130968752, 2130968754, 2130968755, 2130968756,
    2130968757, 2130969653, 2130969693, 2130969696, 2130969747, 2130969753,
    2130969754
  };
  /**
   * Three entries. 2130969956 is at 2 here, at 1 in MaterialTextAppearance and at 0 in
   * SwitchMaterial. So MaterialShape_2, MaterialTextAppearance_1 and SwitchMaterial_0 each reach
   * that value only on their own array.
   */
  public static final int[] MaterialShape = {
    2130968721, 2130968743, 2130969956
  };
  public static final int[] MaterialSwitch = {
    2130968958, 2130968960, 2130968961, 2130968963, 2130969322
  };
  public static final int[] MaterialTextAppearance = {
    2130968721, 2130969956
  };
  public static final int[] MaterialTextView = {
    2130969693, 2130969696
  };
  public static final int[] MaterialTimePicker = {
    16843958, 16844159, 2130969400
  };
  public static final int[] MaterialToolbar = {
    16842804, 16844159, 2130969400
  };
  public static final int[] MenuGroup = {
    2130968794, 2130969300
  };
  public static final int[] MenuItem = {
    2130969419, 2130969421, 2130969543, 2130969762, 2130969908
  };
  public static final int[] MenuItemCompat = {
    16842766, 16842960, 16843156, 16843230, 16843231, 16843232
  };
  public static final int[] MenuItemView = {
    16842754, 16842766, 16842960, 16843014, 16843156, 16843230,
    16843231, 16843233, 16843234, 16843235, 16843236, 16843237,
    16843375, 2130968592, 2130968612, 2130968614, 2130968634, 2130968866,
    2130969202, 2130969203, 2130969554, 2130969701, 2130969928
  };
  public static final int[] MenuView = {
    16842926, 16843052, 16843053, 16843054, 16843055, 16843056,
    16843057, 2130969623, 2130969755
  };
  public static final int[] MockView = {
    2130969503, 2130969504, 2130969505, 2130969506, 2130969507,
    2130969508
  };
  public static final int[] Motion = {
    2130968636, 2130968637, 2130968972, 2130969532, 2130969534,
    2130969583, 2130969631, 2130969632, 2130969633, 2130969944
  };
  public static final int[] MotionHelper = {
    2130969556, 2130969559
  };
  public static final int[] MotionLabel = {
    2130968640, 2130968902, 2130969325, 2130969510, 2130969533,
    2130969705
  };
  public static final int[] MotionLayout = {
    2130968922, 2130969326
  };
  public static final int[] MotionScene = {
    2130969815, 2130969816, 2130969817
  };
  public static final int[] MotionTelltales = {
    16843093, 16843097, 16843173, 2130969440, 2130969693
  };
  public static final int[] NavigationBarView = {
    2130968664, 2130969022, 2130969269, 2130969270, 2130969275,
    2130969276, 2130969280, 2130969281, 2130969282, 2130969294,
    2130969295, 2130969296, 2130969319, 2130969493
  };
  public static final int[] NavigationRailView = {
    2130969165, 2130969278, 2130969494, 2130969567, 2130969573
  };
  public static final int[] NavigationView = {
    16842931, 16842964, 16842973, 16843039, 2130968693, 2130968960,
    2130968961, 2130968984, 2130969022, 2130969165, 2130969270, 2130969272,
    2130969274, 2130969275, 2130969276, 2130969277, 2130969282, 2130969283,
    2130969284, 2130969285, 2130969286, 2130969287, 2130969288,
    2130969289, 2130969293, 2130969296, 2130969297, 2130969493,
    2130969693, 2130969696, 2130969756, 2130969757, 2130969758,
    2130969759, 2130969929
  };
  public static final int[] OnClick = {
    2130968791, 2130969813
  };
  public static final int[] OnSwipe = {
    2130968647, 2130968969, 2130968970, 2130968971, 2130969399,
    2130969481, 2130969488, 2130969538, 2130969548, 2130969561,
    2130969654, 2130969729, 2130969730, 2130969731, 2130969732,
    2130969733, 2130969930, 2130969931, 2130969932
  };
  public static final int[] PerformanceSpinner = {
    16843126, 16843465, 2130969564
  };
  public static final int[] PerformanceSpinnerUnderline = {
    2130969744
  };
  public static final int[] PopupWindow = {
    16842972, 16843551, 2130969367, 2130969533, 2130969972
  };
  public static final int[] PopupWindowBackgroundState = {
    2130969472
  };
  public static final int[] PropertySet = {
    2130969500, 2130969959
  };
  public static final int[] RangeSlider = {
    2130969566, 2130969572
  };
  public static final int[] RecycleListView = {
    16842948, 16842987, 16842993, 2130969075, 2130969076, 2130969077,
    2130969078, 2130969079, 2130969327, 2130969652, 2130969724, 2130969736
  };
  public static final int[] RoundedImageView = {
    2130969226
  };
  public static final int[] ScrimInsetsFrameLayout = {
    2130968683
  };
  public static final int[] SearchView = {
    16842970, 16843039, 16843296, 16843364, 2130968796, 2130968857,
    2130968923, 2130969160, 2130969204, 2130969324, 2130969634, 2130969635,
    2130969663, 2130969664, 2130969760, 2130969769, 2130969973
  };
  public static final int[] SearchView_ActionBar = {
    2130968884, 2130968885, 2130968886, 2130968887, 2130968888,
    2130968890, 2130968891, 2130968892, 2130968893, 2130968894
  };
  public static final int[] ShapeableImageView = {
    2130968873, 2130968874, 2130968875, 2130968876, 2130968877,
    2130968878, 2130968879, 2130969693, 2130969696, 2130969753,
    2130969754
  };
  public static final int[] Slider = {
    16842766, 16842788, 16843078, 16843486, 16843487, 2130969163,
    2130969164, 2130969313, 2130969318, 2130969886, 2130969887, 2130969888,
    2130969889, 2130969890, 2130969894, 2130969895, 2130969896, 2130969900,
    2130969934, 2130969935, 2130969936, 2130969938
  };
  public static final int[] Snackbar = {
    2130969721, 2130969722, 2130969723
  };
  public static final int[] SnackbarLayout = {
    16843039, 2130968613, 2130968638, 2130968661, 2130968664, 2130968665,
    2130969022, 2130969482
  };
  public static final int[] Spinner = {
    16842930, 16843126, 16843131, 16843362, 2130969608
  };
  public static final int[] State = {
    16842960, 2130968864
  };
  public static final int[] StateListDrawable = {
    16843036, 16843156, 16843157, 16843158, 16843532, 16843533
  };
  public static final int[] StateListDrawableItem = {
    16843161
  };
  public static final int[] SwipeRefreshLayout = {
    2130968924
  };
  public static final int[] SwitchCompat = {
    16843044, 16843045, 16843074, 2130969707, 2130969728, 2130969773,
    2130969774, 2130969778, 2130969891, 2130969892, 2130969893, 2130969933,
    2130969940, 2130969941
  };
  public static final int[] SwitchMaterial = {
    2130969956
  };
  public static final int[] TabItem = {
    16842754, 16842994, 16843087
  };
  public static final int[] TabLayout = {
    2130969783, 2130969784, 2130969785, 2130969786, 2130969787,
    2130969788, 2130969789, 2130969790, 2130969791, 2130969792,
    2130969793, 2130969794, 2130969795, 2130969796, 2130969797,
    2130969798, 2130969799, 2130969800, 2130969801, 2130969802,
    2130969803, 2130969804, 2130969805, 2130969806, 2130969808,
    2130969810, 2130969811, 2130969812
  };
  public static final int[] TextAppearance = {
    16842901, 16842902, 16842903, 16842904, 16842906, 16842907,
    16843105, 16843106, 16843107, 16843108, 16843692, 16844165,
    2130969111, 2130969120, 2130969818, 2130969873
  };
  public static final int[] TextEffects = {
    2130969868
  };
  /**
   * Laid out in rows of six plus one final entry, so position p sits in row p/6 (integer division,
   * counting from 0) at column p%6. For example, 61 gives row 10, column 1, which is 2130969741;
   * the lone 67th entry is position 66.
   */
  public static final int[] TextInputEditText = {
    16842766, 16842906, 16843039, 16843071, 16843088, 16843095,
    16843098, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701,
    2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 2130968707,
    2130968895, 2130968896, 2130968897, 2130968898, 2130968899, 2130968900,
    2130969030, 2130969031, 2130969032, 2130969033, 2130969034, 2130969035,
    2130969042, 2130969043, 2130969044, 2130969045, 2130969046, 2130969047,
    2130969048, 2130969052, 2130969167, 2130969168, 2130969169, 2130969170,
    2130969175, 2130969176, 2130969177, 2130969178, 2130969578, 2130969579,
    2130969580, 2130969581, 2130969582, 2130969597, 2130969598, 2130969599,
    2130969620, 2130969621, 2130969622, 2130969693, 2130969696, 2130969739,
    2130969740, 2130969741, 2130969742, 2130969743, 2130969766, 2130969767,
    2130969768
  };
  public static final int[] TextInputLayout = {
    16842804, 2130969036, 2130969037
  };
  public static final int[] ThemeEnforcement = {
    16842927, 16843072, 2130968715, 2130968804, 2130968805, 2130968867,
    2130968868, 2130968869, 2130968870, 2130968871, 2130968872, 2130969418,
    2130969420, 2130969483, 2130969493, 2130969541, 2130969542, 2130969608,
    2130969761, 2130969763, 2130969764, 2130969907, 2130969911, 2130969912,
    2130969913, 2130969914, 2130969915, 2130969916, 2130969918, 2130969919
  };
  public static final int[] Tooltip = {
    16842804, 16842904, 16842965, 16842998, 16843071, 16843072,
    16843087, 2130968664
  };
  public static final int[] Transform = {
    16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
    16843558, 16843559, 16843560, 16843770, 16843840, 2130969942
  };
  public static final int[] Transition = {
    16842960, 2130968654, 2130968860, 2130968861, 2130968990, 2130969326,
    2130969530, 2130969583, 2130969737, 2130969943, 2130969945
  };
  public static final int[] Variant = {
    2130968864, 2130969648, 2130969649, 2130969650, 2130969651
  };
  public static final int[] View = {
    16842752, 16842970, 2130969568, 2130969571, 2130969883
  };
  public static final int[] ViewBackgroundHelper = {
    16842964, 2130968664, 2130968665
  };
  /**
   * One entry, 16842948, which is also position 0 of CoordinatorLayout, CoordinatorLayout_Layout,
   * DrawerArrowToggle, LayoutParams and RecycleListView.
   */
  public static final int[] ViewPager2 = {
    16842948
  };
  /**
   * Three entries, positions 0 to 2. Array fields are assigned in declaration order during class
   * initialization, so this last array, like every other, is built as soon as any array field is
   * first read.
   */
  public static final int[] ViewStubCompat = {
    16842960, 16842994, 16842995
  };
}
