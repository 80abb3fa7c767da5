/*
 * Holds static tables of int values, one int[] per prefix (AbsListView, CircleImageView, ListView,
 * PinterestLikeAdapterView, RoundProgressBar, View, ViewGroup, Wheel, wheel), with int constants
 * named Prefix_suffix that give positions inside the table of the same prefix. The tables are
 * declared blank and filled once by the static initializer when the class is first initialized, so
 * every reader sees them already built. A position constant is meaningful only against its own
 * table: View_alpha = 50 selects View[50], while the same number used with another table picks an
 * unrelated entry or runs past its end.
 */
package com.garrolin.xunyoubao;

/**
 * Declared final so it cannot be subclassed; every member is static and is used without creating
 * an instance.
 */
public final class StyleableIds {
  /**
   * Eleven slots, and the eleven AbsListView_ constants below cover every position from 0 to 10
   * exactly once; for example AbsListView_listSelector = 0 is the first slot and
   * AbsListView_fastScrollAlwaysVisible = 10 is the last.
   */
  public static final int[] AbsListView;
  /**
   * These index constants are compile-time constants, so Java copies their values into each class
   * that uses them; after renumbering, those classes must be recompiled or they keep reading the
   * old positions.
   */
  public static final int AbsListView_cacheColorHint = 6;
  public static final int AbsListView_choiceMode = 9;
  public static final int AbsListView_drawSelectorOnTop = 1;
  public static final int AbsListView_fastScrollAlwaysVisible = 10;
  public static final int AbsListView_fastScrollEnabled = 7;
  public static final int AbsListView_listSelector = 0;
  public static final int AbsListView_scrollingCache = 3;
  public static final int AbsListView_smoothScrollbar = 8;
  public static final int AbsListView_stackFromBottom = 2;
  public static final int AbsListView_textFilterEnabled = 4;
  public static final int AbsListView_transcriptMode = 5;
  /**
   * Four slots; the CircleImageView_ constants use positions 0 to 3, with outer border width and
   * color first, then inner border width and color.
   */
  public static final int[] CircleImageView;
  public static final int CircleImageView_inner_border_color = 3;
  public static final int CircleImageView_inner_border_width = 2;
  public static final int CircleImageView_outer_border_color = 1;
  public static final int CircleImageView_outer_border_width = 0;
  /**
   * Five slots, indexed 0 to 4 by the ListView_ constants.
   */
  public static final int[] ListView;
  public static final int ListView_dividerHeight = 0;
  public static final int ListView_footerDividersEnabled = 2;
  public static final int ListView_headerDividersEnabled = 1;
  public static final int ListView_overScrollFooter = 4;
  public static final int ListView_overScrollHeader = 3;
  /**
   * Four slots: column number at 0, landscape column number at 1, then left and right column
   * padding at 2 and 3.
   */
  public static final int[] PinterestLikeAdapterView;
  public static final int PinterestLikeAdapterView_plaColumnNumber = 0;
  public static final int PinterestLikeAdapterView_plaColumnPaddingLeft = 2;
  public static final int PinterestLikeAdapterView_plaColumnPaddingRight = 3;
  public static final int PinterestLikeAdapterView_plaLandscapeColumnNumber = 1;
  /**
   * Eight slots; RoundProgressBar_style = 7 is the highest index, so the table must keep at least
   * 8 entries for that slot to be readable.
   */
  public static final int[] RoundProgressBar;
  public static final int RoundProgressBar_max = 5;
  public static final int RoundProgressBar_roundColor = 0;
  public static final int RoundProgressBar_roundProgressColor = 1;
  public static final int RoundProgressBar_roundWidth = 2;
  public static final int RoundProgressBar_style = 7;
  public static final int RoundProgressBar_textColor = 3;
  public static final int RoundProgressBar_textIsDisplayable = 6;
  public static final int RoundProgressBar_textsize = 4;
  /**
   * The largest table, with 67 slots; the 67 View_ constants, declared further down after the
   * ViewGroup_ block, cover positions 0 to 66 with no gaps or repeats, ending at
   * View_accessibilityFocusable = 66.
   */
  public static final int[] View;
  /**
   * Ten slots, for the ViewGroup_ positions 0 to 9.
   */
  public static final int[] ViewGroup;
  public static final int ViewGroup_addStatesFromChildren = 7;
  public static final int ViewGroup_alwaysDrawnWithCache = 6;
  public static final int ViewGroup_animateLayoutChanges = 0;
  public static final int ViewGroup_animationCache = 4;
  public static final int ViewGroup_clipChildren = 1;
  public static final int ViewGroup_clipToPadding = 2;
  public static final int ViewGroup_descendantFocusability = 8;
  public static final int ViewGroup_layoutAnimation = 3;
  public static final int ViewGroup_persistentDrawingCache = 5;
  public static final int ViewGroup_splitMotionEvents = 9;
  public static final int View_accessibilityFocusable = 66;
  public static final int View_alpha = 50;
  public static final int View_clickable = 36;
  public static final int View_contentDescription = 47;
  public static final int View_drawingCacheQuality = 40;
  public static final int View_duplicateParentState = 42;
  public static final int View_fadeScrollbars = 18;
  public static final int View_fadingEdge = 28;
  public static final int View_fadingEdgeLength = 30;
  public static final int View_filterTouchesWhenObscured = 39;
  public static final int View_fitsSystemWindows = 14;
  public static final int View_focusable = 11;
  public static final int View_focusableInTouchMode = 12;
  public static final int View_hapticFeedbackEnabled = 46;
  public static final int View_id = 0;
  public static final int View_importantForAccessibility = 65;
  public static final int View_isScrollContainer = 17;
  public static final int View_keepScreenOn = 41;
  public static final int View_layerType = 61;
  public static final int View_layoutDirection = 62;
  public static final int View_longClickable = 37;
  public static final int View_minHeight = 43;
  public static final int View_minWidth = 44;
  public static final int View_nextFocusDown = 34;
  public static final int View_nextFocusForward = 35;
  public static final int View_nextFocusLeft = 31;
  public static final int View_nextFocusRight = 32;
  public static final int View_nextFocusUp = 33;
  public static final int View_onClick = 48;
  public static final int View_overScrollMode = 49;
  public static final int View_padding = 4;
  public static final int View_paddingBottom = 8;
  public static final int View_paddingEnd = 10;
  public static final int View_paddingLeft = 5;
  public static final int View_paddingRight = 7;
  public static final int View_paddingStart = 9;
  public static final int View_paddingTop = 6;
  public static final int View_requiresFadingEdge = 29;
  public static final int View_rotation = 55;
  public static final int View_rotationX = 56;
  public static final int View_rotationY = 57;
  public static final int View_saveEnabled = 38;
  public static final int View_scaleX = 58;
  public static final int View_scaleY = 59;
  public static final int View_scrollX = 2;
  public static final int View_scrollY = 3;
  public static final int View_scrollbarAlwaysDrawHorizontalTrack = 26;
  public static final int View_scrollbarAlwaysDrawVerticalTrack = 27;
  public static final int View_scrollbarDefaultDelayBeforeFade = 20;
  public static final int View_scrollbarFadeDuration = 19;
  public static final int View_scrollbarSize = 21;
  public static final int View_scrollbarStyle = 16;
  public static final int View_scrollbarThumbHorizontal = 22;
  public static final int View_scrollbarThumbVertical = 23;
  public static final int View_scrollbarTrackHorizontal = 24;
  public static final int View_scrollbarTrackVertical = 25;
  public static final int View_scrollbars = 15;
  public static final int View_soundEffectsEnabled = 45;
  public static final int View_tag = 1;
  public static final int View_textAlignment = 64;
  public static final int View_textDirection = 63;
  public static final int View_transformPivotX = 53;
  public static final int View_transformPivotY = 54;
  public static final int View_translationX = 51;
  public static final int View_translationY = 52;
  public static final int View_verticalScrollbarPosition = 60;
  public static final int View_visibility = 13;
  /**
   * Two slots; Wheel (capital W) and wheel (lowercase) are separate tables whose names differ only
   * by case.
   */
  public static final int[] Wheel;
  public static final int Wheel_leftBorderEnable = 0;
  public static final int Wheel_rightBorderEnable = 1;
  /**
   * The wheel_ constants index the lowercase wheel table, not Wheel: wheel_lineSplitHeight and
   * Wheel_leftBorderEnable are both 0 yet pick entries from different arrays, and
   * wheel_textGravity = 6 would run past the two-slot Wheel table.
   */
  public static final int wheel_lineSplitHeight = 0;
  public static final int wheel_splitLineColor = 4;
  public static final int wheel_textColorFirst = 1;
  public static final int wheel_textColorSecond = 2;
  public static final int wheel_textColorThird = 3;
  public static final int wheel_textGravity = 6;
  public static final int wheel_textSize = 5;
  /**
   * Seven slots, indexed 0 to 6 by the wheel_ constants.
   */
  public static final int[] wheel;

  /**
   * Runs once, during class initialization, before any static field here can be read. Each blank
   * static final array must be assigned exactly once in this block, so removing or duplicating an
   * assignment fails to compile.
   */
  static
  {
    // Each table is built in a local array and stored in its final field only after every slot is
    // filled, so the field receives a complete array in its single assignment. Within each table
    // the stored values rise by one from slot to slot.
    int[] arrayOfInt = new int[11];
    arrayOfInt[0] = 2130772064;
    arrayOfInt[1] = 2130772065;
    arrayOfInt[2] = 2130772066;
    arrayOfInt[3] = 2130772067;
    arrayOfInt[4] = 2130772068;
    arrayOfInt[5] = 2130772069;
    arrayOfInt[6] = 2130772070;
    arrayOfInt[7] = 2130772071;
    arrayOfInt[8] = 2130772072;
    arrayOfInt[9] = 2130772073;
    arrayOfInt[10] = 2130772074;
    AbsListView = arrayOfInt;
    int[] arrayOfInt1 = new int[4];
    arrayOfInt1[0] = 2130771977;
    arrayOfInt1[1] = 2130771978;
    arrayOfInt1[2] = 2130771979;
    arrayOfInt1[3] = 2130771980;
    CircleImageView = arrayOfInt1;
    int[] arrayOfInt2 = new int[5];
    arrayOfInt2[0] = 2130772075;
    arrayOfInt2[1] = 2130772076;
    arrayOfInt2[2] = 2130772077;
    arrayOfInt2[3] = 2130772078;
    arrayOfInt2[4] = 2130772079;
    ListView = arrayOfInt2;
    int[] arrayOfInt3 = new int[4];
    arrayOfInt3[0] = 2130771983;
    arrayOfInt3[1] = 2130771984;
    arrayOfInt3[2] = 2130771985;
    arrayOfInt3[3] = 2130771986;
    PinterestLikeAdapterView = arrayOfInt3;
    int[] arrayOfInt4 = new int[8];
    arrayOfInt4[0] = 2130772080;
    arrayOfInt4[1] = 2130772081;
    arrayOfInt4[2] = 2130772082;
    arrayOfInt4[3] = 2130772083;
    arrayOfInt4[4] = 2130772084;
    arrayOfInt4[5] = 2130772085;
    arrayOfInt4[6] = 2130772086;
    arrayOfInt4[7] = 2130772087;
    RoundProgressBar = arrayOfInt4;
    // Sized 67, one more than the highest View_ index 66; a shorter array would make reads at the
    // top indices throw ArrayIndexOutOfBoundsException.
    int[] arrayOfInt5 = new int[67];
    arrayOfInt5[0] = 2130771987;
    arrayOfInt5[1] = 2130771988;
    arrayOfInt5[2] = 2130771989;
    arrayOfInt5[3] = 2130771990;
    arrayOfInt5[4] = 2130771991;
    arrayOfInt5[5] = 2130771992;
    arrayOfInt5[6] = 2130771993;
    arrayOfInt5[7] = 2130771994;
    arrayOfInt5[8] = 2130771995;
    arrayOfInt5[9] = 2130771996;
    arrayOfInt5[10] = 2130771997;
    arrayOfInt5[11] = 2130771998;
    arrayOfInt5[12] = 2130771999;
    arrayOfInt5[13] = 2130772000;
    arrayOfInt5[14] = 2130772001;
    arrayOfInt5[15] = 2130772002;
    arrayOfInt5[16] = 2130772003;
    arrayOfInt5[17] = 2130772004;
    arrayOfInt5[18] = 2130772005;
    arrayOfInt5[19] = 2130772006;
    arrayOfInt5[20] = 2130772007;
    arrayOfInt5[21] = 2130772008;
    arrayOfInt5[22] = 2130772009;
    arrayOfInt5[23] = 2130772010;
    arrayOfInt5[24] = 2130772011;
    arrayOfInt5[25] = 2130772012;
    arrayOfInt5[26] = 2130772013;
    arrayOfInt5[27] = 2130772014;
    arrayOfInt5[28] = 2130772015;
    arrayOfInt5[29] = 2130772016;
    arrayOfInt5[30] = 2130772017;
    arrayOfInt5[31] = 2130772018;
    arrayOfInt5[32] = 2130772019;
    arrayOfInt5[33] = 2130772020;
    arrayOfInt5[34] = 2130772021;
    arrayOfInt5[35] = 2130772022;
    arrayOfInt5[36] = 2130772023;
    arrayOfInt5[37] = 2130772024;
    arrayOfInt5[38] = 2130772025;
    arrayOfInt5[39] = 2130772026;
    arrayOfInt5[40] = 2130772027;
    arrayOfInt5[41] = 2130772028;
    arrayOfInt5[42] = 2130772029;
    arrayOfInt5[43] = 2130772030;
    arrayOfInt5[44] = 2130772031;
    arrayOfInt5[45] = 2130772032;
    arrayOfInt5[46] = 2130772033;
    arrayOfInt5[47] = 2130772034;
    arrayOfInt5[48] = 2130772035;
    arrayOfInt5[49] = 2130772036;
    arrayOfInt5[50] = 2130772037;
    arrayOfInt5[51] = 2130772038;
    arrayOfInt5[52] = 2130772039;
    arrayOfInt5[53] = 2130772040;
    arrayOfInt5[54] = 2130772041;
    arrayOfInt5[55] = 2130772042;
    arrayOfInt5[56] = 2130772043;
    arrayOfInt5[57] = 2130772044;
    arrayOfInt5[58] = 2130772045;
    arrayOfInt5[59] = 2130772046;
    arrayOfInt5[60] = 2130772047;
    arrayOfInt5[61] = 2130772048;
    arrayOfInt5[62] = 2130772049;
    arrayOfInt5[63] = 2130772050;
    arrayOfInt5[64] = 2130772051;
    arrayOfInt5[65] = 2130772052;
    arrayOfInt5[66] = 2130772053;
    View = arrayOfInt5;
    int[] arrayOfInt6 = new int[10];
    arrayOfInt6[0] = 2130772054;
    arrayOfInt6[1] = 2130772055;
    arrayOfInt6[2] = 2130772056;
    arrayOfInt6[3] = 2130772057;
    arrayOfInt6[4] = 2130772058;
    arrayOfInt6[5] = 2130772059;
    arrayOfInt6[6] = 2130772060;
    arrayOfInt6[7] = 2130772061;
    arrayOfInt6[8] = 2130772062;
    arrayOfInt6[9] = 2130772063;
    ViewGroup = arrayOfInt6;
    int[] arrayOfInt7 = new int[2];
    arrayOfInt7[0] = 2130771968;
    arrayOfInt7[1] = 2130771969;
    Wheel = arrayOfInt7;
    // Seven values for the lowercase wheel table, matching the seven wheel_ positions 0 to 6.
    int[] arrayOfInt8 = new int[7];
    arrayOfInt8[0] = 2130771970;
    arrayOfInt8[1] = 2130771971;
    arrayOfInt8[2] = 2130771972;
    arrayOfInt8[3] = 2130771973;
    arrayOfInt8[4] = 2130771974;
    arrayOfInt8[5] = 2130771975;
    arrayOfInt8[6] = 2130771976;
    wheel = arrayOfInt8;
  }
}
