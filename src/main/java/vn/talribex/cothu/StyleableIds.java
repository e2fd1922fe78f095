/*
 * Integer arrays of attribute resource IDs in the shape of styleable arrays. They mix platform
 * android.R.attr entries, R.attr entries from this package and literal integers, and some arrays
 * hold only literals. Each array's position order is what a reader indexing into it depends on.
 */
package vn.talribex.cothu;

public final class StyleableIds
{

	public static final int[] attrGroupA = {
			2130772000, 2130772001, 2130772002};

	/**
	 * Holds the same three values as attrGroupA, but in a separate array object.
	 */
	public static final int[] attrGroupB = {
			2130772000, 2130772001, 2130772002};

	public static final int[] buttonMenuAttrs = {
			R.attr.textMode};

	public static final int[] attrGroupD = {
			2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999};

	public static final int[] attrGroupE = {
			android.R.attr.orientation, android.R.attr.background, 2130772010, 2130772012, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018};

	/**
	 * Puts three platform text attributes first, then this package's bgColor and progressDrawable.
	 */
	public static final int[] textAttrs = {
			android.R.attr.textSize, android.R.attr.textColor, android.R.attr.text, R.attr.bgColor, R.attr.progressDrawable};

	public static final int[] attrGroupG = {
			android.R.attr.background, 2130772010, 2130772011, 2130772012, 2130772013, 2130772019, 2130772020};

	public static final int[] boldAttrs = {
			R.attr.bold};

	/**
	 * Two entries: the package's position attribute, then one literal ID.
	 */
	public static final int[] panelLayoutAttrs = {
			R.attr.position, 2130771990};

	/**
	 * Nineteen literals, each one greater than the one before.
	 */
	public static final int[] attrGroupJ = {
			2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986};

	public static final int[] attrGroupK = {
			2130772003};

	/**
	 * Fifteen entries: three platform attributes, then twelve literal IDs.
	 */
	public static final int[] attrGroupL = {
			android.R.attr.textSize, android.R.attr.textColor, android.R.attr.background, 2130772011, 2130772021, 2130772022, 2130772023, 2130772024, 2130772025, 2130772026, 2130772027, 2130772028, 2130772029, 2130772030, 2130772031};

	public static final int[] attrGroupM = {
			android.R.attr.background, 2130772011, 2130772032, 2130772033, 2130772034};

	public static final int[] attrGroupN = {
			2130772004, 2130772005, 2130772006, 2130772007, 2130772008, 2130772009};

}
