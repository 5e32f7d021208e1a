/*
 * Supplies completion entries for SQL keywords, functions and optimizer hints from fixed tables,
 * so the list is the same for every connection. When the class loads, a map pairs element names
 * with marked-up description texts, and two parallel arrays hold the hint names and their texts.
 * The first call to getDefaultCompletions walks SqlWords.keywords, then SqlWords.functions, then
 * the hint arrays. Wherever the map holds the exact name, it attaches that description. It stores
 * the result in a static list, and every later call, from any instance, returns that same list.
 */
package de.velvonia.gui.query;

import de.velvonia.core.IConnectionDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.fife.ui.autocomplete.CompletionProvider;

/**
 * Completion provider for SQL keywords, functions and optimizer hints. The completion words are <i>not</i> dependent
 * on the current text of the document.
 */
public final class SqlKeywordCompletionProvider extends SqlCompletionProvider {

	/**
	 * The Cach\u00e9 keyword list, kept apart from the generic list of the superclass.
	 */
	private static List defaultCompletions = null;

	/**
	 * Raw HashMap from element name to description text, both Strings, which is why every read
	 * casts with (String). It is filled once in the static block below and is only read
	 * afterwards, through containsKey and get in getDefaultCompletions. Lookup is an exact,
	 * case-sensitive string match, so a key applies only to a SqlWords entry spelled identically,
	 * including any leading $ or % and any inner spaces.
	 */
	private static final HashMap descriptions;

	/**
	 * Thirteen hint names, paired by index with optimizerHintDescriptions. They are never looked
	 * up in the descriptions map. They are added as their own completions after all keywords and
	 * functions, so putting a hint name into the map would not change its hint completion.
	 */
	private static final String[] optimizerHints =
		{ "%ALLINDEX", "%FIRSTTABLE", "%FULL", "%IGNOREINDICES", "%INORDER", "%NOFLATTEN", "%NOMERGE", "%NOSVSO",
				"%NOTOPOPT", "%NOREDUCE", "%NOUNIONOROPT", "%PARALLEL", "%STARTTABLE" };

	/**
	 * Must have at least as many entries as optimizerHints, in the same order. The hint loop reads
	 * this array with the hint array's index, so a shorter array throws
	 * ArrayIndexOutOfBoundsException on the first build, and a reordered one shows a text under
	 * the wrong hint. For example, index 3 pairs %IGNOREINDICES with the fourth text. These texts
	 * use \n for breaks and carry none of the element markup used in the map values.
	 */
	private static final String[] optimizerHintDescriptions =
		{
				"This optional keyword specifies that all indexes that provide any benefit are used for the first table in the query join order. This keyword should only be used when there are multiple defined indexes. The optimizer default is to use only those indexes that the optimizer judges to be most beneficial. By default, this includes all efficient equality indexes, and selected indexes of other types. %ALLINDEX uses all possibly beneficial indexes of all types. Testing all indexes has a larger overhead, but under some circumstances it may provide better performance than the default optimization. This option is especially helpful when using multiple range condition indexes and inefficient equality condition indexes. In these circumstances, accurate index selectivity may not be available to the query optimizer. %ALLINDEX can be used with %IGNOREINDEX to include/exclude specific indexes. Generally, %ALLINDEX should not be used with a TOP clause query.",
				"This optional keyword specifies that the query optimizer should start to performs joins with the specified tablename. The tablename names a table that is specified later in the join sequence. The join order for the remaining tables is left to the query optimizer. This hint is functionally identical to %STARTTABLE, but provides you with the flexibility to specify the join table sequence in any order.",
				"This optional keyword specifies that the compiler optimizer examines all alternative join sequences to maximize access performance. For example, when creating a stored procedure, the increased compile time may be worthwhile to provide for more optimized access. This is the default compiler optimization.\n"
						+ "You might specify both the %INORDER and the %FULL keywords when the FROM clause includes tables accessed with arrow syntax, which lead to tables whose order is unconstrained.",
				"This keyword specifies that the query optimizer ignore the specified list of indices. Following this keyword you specify a quoted string listing one or more index names. Multiple index names must be separated by commas. By using this optimization constraint, you can cause the query optimizer to not use an index that is not optimal for a specific query. By specifying all index names but one, you can, in effect, force the query optimizer to use the remaining index.\n"
						+ "You must follow the %IGNOREINDICES keyword with a quoted string. However, you may specify the empty string. Index names can be specified in any order. Cach\u00e9 SQL does not validate the index names you specify; a non-existent or duplicate index name is simply ignored.",
				"This keyword specifies that the query optimizer performs joins in the order that the tables are listed in the FROM clause. This minimizes compile time. The join order of tables referenced with arrow syntax is unrestricted (for information on using arrow syntax, refer to Implicit Joins in Using Cach\u00e9 SQL). Flattening of subqueries and index usage are unaffected.\n"
						+ "If the table order specified is inconsistent with the requirements of an outer join, an SQLCODE -34 error is returned: ?%INORDER: FROM order inconsistent with outer join order?. To avoid this, it is recommended that %INORDER, when used with outer joins, only be used with ANSI-style left outer joins or full outer joins.\n"
						+ "Views and table subqueries are processed in the order that they are specified in the FROM clause.\n"
						+ " Streamed View: %INORDER has no effect on the order of processing of tables within the view.\n"
						+ " Merged View: %INORDER causes the view? tables to be processed in the view? FROM clause order, at the point of reference to the view.",
				"This optional keyword is specified in the FROM clause of a subquery. It specifies that the compiler optimizer should inhibit subquery flattening. This optimization option disables ?flattening? (the default), which optimizes a query containing a subquery by effectively integrating the subquery into the query: adding the tables of the subquery to the FROM clause of the query and converting conditions in the subquery to joins or restrictions in the query's WHERE clause.",
				"This optional keyword is specified in the FROM clause of a subquery. It specifies that the compiler optimizer should inhibit the conversion of a subquery to a view. This optimization option disables the optimizing of a query containing a subquery by adding the subquery to the FROM clause of the query as an in-line view; comparisons from the subquery to fields of the query are moved to the query's WHERE clause as joins.",
				"This optional keyword is specified in the FROM clause of a subquery. It specifies that the compiler optimizer should inhibit Set-Valued Subquery Optimization.",
				"This optional keyword is specified when using the TOP keyword with an IN ORDER clause. By default, TOP with an ORDER BY clause optimizes for fastest time-to-first-row. Specifying %NOTOPOPT (no TOP optimization) instead optimizes the query for fastest retrieval of the complete result set.",
				"This optional keyword is specified in the FROM clause of a streamed subquery \u2014 a subquery that returns a result set of rows, a subquery in the enclosing query\u2019s FROM clause. It specifies that the compiler optimizer should inhibit the merging of the subquery (or view) into the containing query.",
				"This optional keyword is specified in the FROM clause of a query or subquery. It disables the automatic optimizations provided for multiple OR conditions and for subqueries against a UNION query expression. These automatic optimizations transform multiple OR conditions to UNION subqueries, or UNION subqueries to OR conditions, where deemed appropriate. These UNION/OR transformations allow EXISTS and other low-level predicates to migrate to top-level conditions where they are available to Cach\u00e9 query optimizer indexing. These default transformations are desirable in most situations.",
				"This optional keyword is specified in the FROM clause of a query. It suggests that Cach\u00e9 perform parallel processing of the query, using multiple processors (if applicable). This can significantly improve performance of some queries that uses one or more COUNT, SUM, AVG, MAX, or MIN aggregate functions, and/or a GROUP BY clause, as well as many other types of queries. These are commonly queries that process a large quantity of data and return a small result set. For example, SELECT AVG(SaleAmt) FROM %PARALLEL User.AllSales GROUP BY Region would likely use parallel processing.",
				"This optional keyword specifies that the query optimizer should start to performs joins with the first table listed in the FROM clause. The join order for the remaining tables is left to the query optimizer. Compare this keyword with %INORDER, which specifies the complete join order."
		};

	/**
	 * Map of descriptions of SQL elements, keyed by element name.
	 */
	static {
		// Runs once at class initialisation, after the array initialisers above because static
		// initialisers run in textual order. getDefaultCompletions is an instance method, so the
		// map is always complete before it can be read.
		descriptions = new HashMap();
		// The $ is part of the key, so this text attaches only if SqlWords lists the name with its
		// $. The function and varname elements inside the value are not processed here; the string
		// is handed to the completion as written.
		descriptions
			.put(
					"$EXTRACT",
					"<function moreinfo=\"none\">$EXTRACT</function> returns a substring from a specified position in <varname>string</varname>. The nature of the substring returned depends on the arguments used.");
		// $FIND and %FIND further down are different keys, so each name gets its own text even
		// though they differ only in the first character.
		descriptions
			.put(
					"$FIND",
					"<function moreinfo=\"none\">$FIND</function> returns an integer specifying the end position of a substring within a string. <function moreinfo=\"none\">$FIND</function> searches <varname>string</varname> for <varname>substring</varname>. If <varname>substring</varname> is found, <function moreinfo=\"none\">$FIND</function> returns the integer position of the first character following <varname>substring</varname>. If <varname>substring</varname> is not found, <function moreinfo=\"none\">$FIND</function> returns a value of 0.");
		// Separate from LENGTH and LEN further down. A lookup of one never returns another's text,
		// because the map does no prefix or alias resolution.
		descriptions
			.put(
					"$LENGTH",
					"<function moreinfo=\"none\">$LENGTH</function> returns the number of characters in a specified string or the number of substrings in a specified string, depending on the arguments used.");
		// containsKey is an exact lookup, so this $LIST text is not reused for $LISTBUILD,
		// $LISTGET or any other longer name starting with $LIST. Each of those needs its own put,
		// as the following entries do.
		descriptions
			.put(
					"$LIST",
					"<function moreinfo=\"none\">$LIST</function> returns elements from a list. The elements returned depend on the arguments used.");
		descriptions
			.put(
					"$LISTBUILD",
					"<function moreinfo=\"none\">$LISTBUILD</function> takes one or more expressions and returns a list with one element for each expression.");
		// The value mentions 1 and 0 results, but they are only text. Nothing in this class
		// interprets description contents; they serve purely as display strings for the
		// completion.
		descriptions
			.put(
					"$LISTDATA",
					"<function moreinfo=\"none\">$LISTDATA</function> checks for data in the requested element in a list. <function moreinfo=\"none\">$LISTDATA</function> returns a value of 1 if the element indicated by the <varname>position</varname> argument is in the <varname>list</varname> and has a data value. <function moreinfo=\"none\">$LISTDATA</function> returns a value of a 0 if the element is not in the <varname>list</varname> or does not have a data value.");
		descriptions
			.put(
					"$LISTFIND",
					"<function moreinfo=\"none\">$LISTFIND</function> searches the specified <varname>list</varname> for the first instance of the requested <varname>value</varname>. The search begins with the element after the position indicated by the <varname>startafter</varname> argument. If you omit the <varname>startafter</varname> argument, <function moreinfo=\"none\">$LISTFIND</function> assumes a <varname>startafter</varname> value of 0 and starts the search with the first element (element 1). If the value is found, <function moreinfo=\"none\">$LISTFIND</function> returns the position of the matching element. If the value is not found, <function moreinfo=\"none\">$LISTFIND</function> returns a 0. The <function moreinfo=\"none\">$LISTFIND</function> function will also return a 0 if the value of the <varname>startafter</varname> argument refers to a nonexistent list member.");
		// The character entities in this value reach the completion unescaped and unchanged. They
		// are not decoded or translated before the value is stored.
		descriptions
			.put(
					"$LISTFROMSTRING",
					"<function moreinfo=\"none\">$LISTFROMSTRING</function> takes a quoted string containing delimited elements and returns a list. A list represents data in an encoded format which does not use delimiter characters. Thus a list can contain all possible characters, and is ideally suited for bitstring data. Lists are handled using the Cach&eacute; ObjectScript and Cach&eacute; SQL <function moreinfo=\"none\">$LIST</function> functions.");
		descriptions
			.put(
					"$LISTGET",
					"<function moreinfo=\"none\">$LISTGET</function> returns the requested element in the specified list as a standard character string. If the value of the <varname>position</varname> argument refers to a nonexistent member or identifies an element with an undefined value, the specified default value is returned.");
		descriptions
			.put(
					"$LISTLENGTH",
					"<function moreinfo=\"none\">$LISTLENGTH</function> returns the number of elements in <varname>list</varname>.");
		descriptions
			.put(
					"$LISTSAME",
					"<function moreinfo=\"none\">$LISTSAME</function> compares the contents of two lists and returns 1 if the lists are the same. If the lists are not the same, <function moreinfo=\"none\">$LISTSAME</function> returns 0. <function moreinfo=\"none\">$LISTSAME</function> compares the two lists element-by-element. For two lists to be the same, they must contain the same number of elements and each element in <varname>list1</varname> must match the corresponding element in <varname>list2</varname>.");
		descriptions
			.put(
					"$LISTTOSTRING",
					"<function moreinfo=\"none\">$LISTTOSTRING</function> takes a Cach&eacute; list and converts it to a string. In the resulting string, the elements of the list are separated by the <varname>delimiter</varname>.");
		// $MVFMT and $MVFMTS below are independent keys. Adding a trailing S gives a separate
		// entry, and the same holds for the four conversion names that follow.
		descriptions
			.put(
					"$MVFMT",
					"The <function moreinfo=\"none\">$MVFMT</function> function returns the <varname>string</varname> value formatted as specified by <varname>format</varname>. This formatting may include padding or rounding/truncating of <varname>string</varname>. The most common use for <function moreinfo=\"none\">$MVFMT</function> is to provide a uniform display format for decimal numbers.");
		descriptions
			.put(
					"$MVFMTS",
					"The <function moreinfo=\"none\">$MVFMTS</function> function returns the <varname>dynarray</varname> value with each element formatted as specified by <varname>format</varname>. This formatting may include justification, character filling, and the rounding or zero padding of numeric element values. The most common use for <function moreinfo=\"none\">$MVFMTS</function> is to provide a uniform display format for fractional numbers.");
		// The four MultiValue conversion entries from here on share most of their wording. Each is
		// a separate literal, so editing one leaves the other three as they are.
		descriptions
			.put(
					"$MVICONV",
					"The <function moreinfo=\"none\">$MVICONV</function> function is a MultiValue conversion function used to convert a string from external (output) format to internal (storage) format. The type of conversion is specified by a character <varname>code</varname> string that is specific to the type of data to be converted.");
		descriptions
			.put(
					"$MVICONVS",
					"The <function moreinfo=\"none\">$MVICONVS</function> function is a MultiValue conversion function used to convert the element values in a MultiValue dynamic array from external (output) format to internal (storage) format. The type of conversion is specified by a character <varname>code</varname> string that is specific to the type of data to be converted.");
		descriptions
			.put(
					"$MVOCONV",
					"The <function moreinfo=\"none\">$MVOCONV</function> function is a MultiValue conversion function used to convert a string from internal (storage) format to external (output) format. The type of conversion is specified by a character <varname>code</varname> string that is specific to the type of data to be converted.");
		descriptions
			.put(
					"$MVOCONVS",
					"The <function moreinfo=\"none\">$MVOCONVS</function> function is a MultiValue conversion function used to convert the element values in a MultiValue dynamic array from internal (storage) format to external (output) format. The type of conversion is specified by a character <varname>code</varname> string that is specific to the type of data to be converted.");
		// Last of the $-prefixed keys. The values here are stored and shown exactly as written,
		// including how they end.
		descriptions
			.put(
					"$PIECE",
					"<function moreinfo=\"none\">$PIECE</function> returns the specified substring (piece) from <varname>plist</varname>. The substring returned depends on the arguments used:");
		// The texts carry inline markup and character entities such as &eacute;. They are passed
		// to the completion exactly as written here.
		descriptions
			.put(
					"%ALPHAUP",
					"This is a deprecated collation function. Please refer to <ulink url=\"RSQL_sqlupper\">%SQLUPPER</ulink> for new development. <function moreinfo=\"none\">%SQLUPPER</function> provides superior handling for non-alphabetic characters.");
		// Same put call as the others, only laid out on fewer lines; formatting has no effect on
		// the stored key or value.
		descriptions.put("%CHECKPRIV",
				"<command moreinfo=\"none\">%CHECKPRIV</command> can be used in two ways:");
		// %CONTAINS and %CONTAINSTERM below are distinct keys, although one is a prefix of the
		// other. HashMap compares whole strings, so neither shadows the other.
		descriptions
			.put(
					"%CONTAINS",
					"The <function moreinfo=\"none\">%CONTAINS</function> predicate allows you to select those data values that match the string or strings specified in <varname>word</varname>. This comparison operation is word-aware; it is not a simple string match operation. If you specify more than one <varname>word</varname>, <varname>scalar-expression</varname> must contain all of the specified word strings. Word strings may be presented in any order. If <varname>word</varname> does not match any of the scalar expression data values, <function moreinfo=\"none\">%CONTAINS</function> returns the null string.");
		descriptions
			.put(
					"%CONTAINSTERM",
					"The <function moreinfo=\"none\">%CONTAINSTERM</function> predicate allows you to select those data values that match the word or words specified in <varname>word</varname>. This comparison operation is word-aware; it is not a simple string match operation. If you specify more than one <varname>word</varname>, <varname>scalar-expression</varname> must contain all of the specified word strings. Word strings may be presented in any order. If <varname>word</varname> does not match any of the scalar expression data values, <function moreinfo=\"none\">%CONTAINSTERM</function> returns the null string.");
		// Keys starting with % are stored with the %, matching how such names would have to appear
		// in SqlWords for the lookup to succeed.
		descriptions
			.put(
					"%DLIST",
					"The <function moreinfo=\"none\">%DLIST</function> aggregate function returns a Cach&eacute; list structure containing the values in the specified column as list elements.");
		descriptions
			.put(
					"%EXACT",
					"<function moreinfo=\"none\">%EXACT</function> returns <varname>expression</varname> in the EXACT collation sequence. This collation sequence orders pure numeric values (values for which x=+x) in numeric order first, followed by all other characters in string order.");
		// Named entities such as &rsquo; sit alongside the markup elements. The map treats the
		// whole value as an opaque String.
		descriptions
			.put(
					"%EXTERNAL",
					"<function moreinfo=\"none\">%EXTERNAL</function> converts <varname>expression</varname> to DISPLAY format, regardless of the current select mode (display mode). The DISPLAY format represents data in the VARCHAR data type with whatever data conversion the field or datatype&rsquo;s LogicalToDisplay method performs. <function moreinfo=\"none\">%EXTERNAL</function> is commonly used on a <command moreinfo=\"none\">SELECT</command> list <varname>select-item</varname>. It can be used in a <command moreinfo=\"none\">WHERE</command> clause, but this use is discouraged because using <function moreinfo=\"none\">%EXTERNAL</function> prevents the use of indexes on the specified field.");
		descriptions
			.put(
					"%FIND",
					"The <function moreinfo=\"none\">%FIND</function> predicate allows you to filter a result set by selecting those data values that match the values specified in <varname>valueset</varname>, iterating through values in a sequence of bitmap chunks. This match is successful when a <varname>scalar-expression</varname> value matches a value in <varname>valueset</varname>. If the <varname>valueset</varname> values do not match any of the scalar expression values, <function moreinfo=\"none\">%FIND</function> returns the null string. This match is always performed on the logical (internal storage) data value, regardless of the display mode.");
		// A value may mention type names such as %List. Only the key side is matched against
		// SqlWords; nothing inside the value is ever looked up.
		descriptions
			.put(
					"%INLIST",
					"The <function moreinfo=\"none\">%INLIST</function> predicate is a Cach&eacute; extension for matching a value to the elements of a list structure. The <varname>listcol</varname> can be a field of type %List, or an SQL function that returns a list value. <function moreinfo=\"none\">%INLIST</function> can perform equality comparisons.");
		descriptions
			.put(
					"%INSET",
					"The <function moreinfo=\"none\">%INSET</function> predicate allows you to filter a result set by selecting those data values that match the values specified in <varname>valueset</varname>. This match is successful when a <varname>scalar-expression</varname> value matches a value in <varname>valueset</varname>. If the <varname>valueset</varname> values do not match any of the scalar expression values, <function moreinfo=\"none\">%INSET</function> returns the null string. This match is always performed on the logical (internal storage) data value, regardless of the display mode.");
		descriptions
			.put(
					"%INTERNAL",
					"<function moreinfo=\"none\">%INTERNAL</function> converts <varname>expression</varname> to LOGICAL format, regardless of the current select mode (display mode). The LOGICAL format is the in-memory format of data (the format upon which operations are performed). <function moreinfo=\"none\">%INTERNAL</function> is commonly used on a <command moreinfo=\"none\">SELECT</command> list <varname>select-item</varname>.");
		// A short plain value without markup is stored the same way as the marked-up ones; the
		// completion constructor receives whatever String is here.
		descriptions.put("%INTRANSACTION", "Shows transaction state");
		descriptions
			.put(
					"%MATCHES",
					"The <function moreinfo=\"none\">%MATCHES</function> predicate is a Cach&eacute; extension for matching a value to a pattern string. <function moreinfo=\"none\">%MATCHES</function> returns True or False for the match operation. The <varname>pattern</varname> string can consist of literal characters, wild card characters, and list or ranges of matching literals.");
		descriptions
			.put(
					"%MINUS",
					"<function moreinfo=\"none\">%MINUS</function> converts numbers or numeric strings to canonical form, inverts the sign, then returns these <varname>expression</varname> values in numeric collation sequence.");
		descriptions
			.put(
					"%MVR",
					"<function moreinfo=\"none\">%MVR</function> is a Cach&eacute; SQL extension and is intended for MultiValue data compatibility.");
		descriptions
			.put(
					"%OBJECT",
					"<function moreinfo=\"none\">%OBJECT</function> is used to open a stream object and return the oref (object reference) of the stream field.");
		descriptions
			.put(
					"%ODBCIN",
					"<function moreinfo=\"none\">%ODBCIN</function> returns <varname>expression</varname> in the Logical format after passing the value through the field or data type&rsquo;s OdbcToLogical method. The Logical format is the in-memory format of data (the format upon which operations are performed).");
		descriptions
			.put(
					"%ODBCOUT",
					"<function moreinfo=\"none\">%ODBCOUT</function> returns <varname>expression</varname> in the ODBC format after passing the value through the field or data type&rsquo;s LogicalToOdbc method. The ODBC format is the format in which data can be presented via ODBC. This format is used when data is exposed to ODBC/SQL. The available formats correspond to those defined by ODBC.");
		descriptions
			.put(
					"%OID",
					"<function moreinfo=\"none\">%OID</function> takes a field name and returns the fully formed OID (object ID) for the object. The field must be either an ID field or a reference field (a foreign key field). Specifying any other type of field in <varname>id_field</varname> generates an SQLCODE -1 error.");
		// The description of %PATTERN and those of its neighbours are independent. The order of
		// puts only matters when a key repeats, because a later put replaces an earlier value for
		// the same key.
		descriptions
			.put(
					"%PATTERN",
					"The <function moreinfo=\"none\">%PATTERN</function> predicate allows you to match a pattern of character type codes and literals to the data values supplied by <varname>scalar-expression</varname>. If <varname>pattern</varname> matches a complete scalar expression value, this value is returned. If <varname>pattern</varname> does not fully match any of the scalar expression values, <function moreinfo=\"none\">%PATTERN</function> returns the null string.");
		descriptions
			.put(
					"%PLUS",
					"<function moreinfo=\"none\">%PLUS</function> converts numbers or numeric strings to canonical form, then returns these <varname>expression</varname> values in numeric collation sequence.");
		// The ulink elements carry a short url attribute value. It is kept as part of the text and
		// is not resolved anywhere in this class.
		descriptions
			.put(
					"%SIMILARITY",
					"The <function moreinfo=\"none\">%SIMILARITY</function> function returns a numeric value indicating the similarity between each value of <varname>field</varname> and the text specified in <varname>document</varname>. The fractional values returned range from 0 (no similarity at all) to 1 (identical). The returned value is of type NUMERIC with a precision of 19 and a scale of 18. You can use <function moreinfo=\"none\">%SIMILARITY</function> to determine order of ranking, for example in an <ulink url=\"RSQL_order\">ORDER BY</ulink> clause.");
		descriptions
			.put(
					"%SQLSTRING",
					"<function moreinfo=\"none\">%SQLSTRING</function> converts <varname>expression</varname> to format that is sorted as a (case-sensitive) string. <function moreinfo=\"none\">%SQLSTRING</function> strips trailing whitespace (spaces, tabs, and so on) from the string, then adds one leading blank space to the beginning of the string. This appended blank space forces NULL and numeric values to be collated as strings. Leading and trailing zeros are removed from numbers.");
		descriptions
			.put(
					"%SQLUPPER",
					"<function moreinfo=\"none\">%SQLUPPER</function> converts <varname>expression</varname> to a format that is sorted as a (not case-sensitive) uppercase string. <function moreinfo=\"none\">%SQLUPPER</function> converts all alphabetic characters to uppercase, strips trailing whitespace (spaces, tabs, and so on) from the string, then adds one leading blank space to the beginning of the string. This appended blank space causes NULL and numeric values to be collated as strings. Leading and trailing zeros are removed from numbers. %SQLUPPER is the Cach&eacute; default collation.");
		descriptions
			.put(
					"%STARTSWITH",
					"The <function moreinfo=\"none\">%STARTSWITH</function> predicate allows you to select those data values that begin with the character or characters specified in <varname>substring</varname>. If <varname>substring</varname> does not match any of the scalar expression values, <function moreinfo=\"none\">%STARTSWITH</function> returns the null string. This match is always performed on the logical (internal storage) data value, regardless of the display mode.");
		descriptions
			.put(
					"%STRING",
					"This is a deprecated collation function. Please refer to <ulink url=\"RSQL_sqlstring\">%SQLSTRING</ulink> (for case-sensitive string comparison) or <ulink url=\"RSQL_sqlupper\">%SQLUPPER</ulink> (for not case-sensitive string comparison) for new development.");
		// %TRUNCATE, TRUNCATE and TRUNCATE TABLE are three separate keys. Each SqlWords entry
		// picks up only the one spelled exactly like it.
		descriptions
			.put(
					"%TRUNCATE",
					"<function moreinfo=\"none\">%TRUNCATE</function> truncates <varname>expression</varname> to the specified length, then returns it in the EXACT collation sequence.");
		descriptions
			.put(
					"%UPPER",
					"This is a deprecated collation function. Please refer to <ulink url=\"RSQL_sqlupper\">%SQLUPPER</ulink> for new development. <function moreinfo=\"none\">%SQLUPPER</function> provides superior collation of numerics, NULL values and empty strings.");
		// The value uses numeric entities (&#39;) and escaped angle brackets (&lt; &gt;). Like
		// every other value, it is passed on untouched.
		descriptions
			.put(
					"ABS",
					"<function moreinfo=\"none\">ABS</function> returns the absolute value, which is always zero or a positive number. <function moreinfo=\"none\">ABS</function> returns the same data type as <varname>numeric-expression</varname>. If <varname>numeric-expression</varname> is not a number (for example, the string &#39;abc&#39;, or the empty string &#39;&#39;) <function moreinfo=\"none\">ABS</function> returns 0. <function moreinfo=\"none\">ABS</function> returns &lt;null&gt; when passed a NULL value.");
		descriptions
			.put(
					"ACOS",
					"<function moreinfo=\"none\">ACOS</function> takes a numeric value and returns the inverse (arc) of its cosine as a floating point number. The value of <varname>float-expression</varname> must be a signed decimal number ranging from 1 to -1 (inclusive). A number outside of this range causes a runtime error, generating an SQLCODE -400 (fatal error occurred). <function moreinfo=\"none\">ACOS</function> returns NULL if passed a NULL value. <function moreinfo=\"none\">ACOS</function> treats nonnumeric strings, including the empty string (&#39;&#39;), as the numeric value 0.");
		// Short, common words such as ALL get a description from whichever SqlWords list holds
		// them. A word present in both the keyword and function lists gets this text on both of
		// its completions.
		descriptions
			.put(
					"ALL",
					"The <function moreinfo=\"none\">ALL</function> keyword works in conjunction with a comparison operator to create a <ulink url=\"RSQL_predicates\">predicate</ulink> (a quantified comparison condition) that is true if the value of a scalar expression matches <emphasis>all</emphasis> of the corresponding values retrieved by the <ulink url=\"RSQL_select\">subquery</ulink>. The <function moreinfo=\"none\">ALL</function> predicate compares a single <varname>scalar-expression</varname> item with a single subquery <command moreinfo=\"none\">SELECT</command> item. A subquery with more than one select item generates an SQLCODE -10 error.");
		// A key with a space matches only if SqlWords holds the whole phrase "ALTER TABLE" as one
		// entry with a single space. A bare ALTER entry finds no text, because the map has no
		// ALTER key.
		descriptions
			.put(
					"ALTER TABLE",
					"An <command moreinfo=\"none\">ALTER TABLE</command> statement modifies a table; it can add elements, remove elements, or modify existing elements. You can only perform one operation in each <command moreinfo=\"none\">ALTER TABLE</command> statement. The <command moreinfo=\"none\">ALTER TABLE</command> DROP statement and the <command moreinfo=\"none\">ALTER TABLE</command> DELETE statement are synonyms.");
		// ALTER USER keeps its own key. The bare USER key further down carries different text, so
		// the two never mix.
		descriptions
			.put(
					"ALTER USER",
					"The <command moreinfo=\"none\">ALTER USER</command> command allows you to change a user&#39;s password. You can always change your own password. To change another user&#39;s password, you must have the %Admin_Secure:USE system permission.");
		descriptions
			.put(
					"ALTER VIEW",
					"The <command moreinfo=\"none\">ALTER VIEW</command> command allows you to modify a <ulink url=\"GSQL_views\">view</ulink>. A view is based on the result set from a query consisting of a <command moreinfo=\"none\">SELECT</command> statement or a <command moreinfo=\"none\">UNION</command> of two or more <command moreinfo=\"none\">SELECT</command> statements. See <ulink url=\"RSQL_createview\">CREATE VIEW</ulink> for further information on using a <command moreinfo=\"none\">UNION</command>.");
		// ANY here and SOME further down hold nearly identical texts as separate literals. A
		// wording change must be made in both places to keep them aligned.
		descriptions
			.put(
					"ANY",
					"The <function moreinfo=\"none\">ANY</function> keyword works in conjunction with a comparison operator to create a <ulink url=\"RSQL_predicates\">predicate</ulink> (a quantified comparison condition) that is true if the value of a scalar expression matches one or more of the corresponding values retrieved by the <ulink url=\"RSQL_select\">subquery</ulink>. The <function moreinfo=\"none\">ANY</function> predicate compares a single <varname>scalar-expression</varname> item with a single subquery <command moreinfo=\"none\">SELECT</command> item. A subquery with more than one select item generates an SQLCODE -10 error.");
		descriptions
			.put(
					"ASCII",
					"<function moreinfo=\"none\">ASCII</function> returns NULL if passed a NULL or an empty string value. The returning of NULL for empty string is consistent with SQL Server.");
		descriptions
			.put(
					"ASIN",
					"<function moreinfo=\"none\">ASIN</function> returns the inverse (arc) of the sine of an angle as a floating point number. The value of <varname>float-expression</varname> must be a signed decimal number ranging from 1 to -1 (inclusive). A number outside of this range causes a runtime error, generating an SQLCODE -400 (fatal error occurred). <function moreinfo=\"none\">ASIN</function> returns NULL if passed a NULL value. <function moreinfo=\"none\">ASIN</function> treats nonnumeric strings, including the empty string (&#39;&#39;), as the numeric value 0.");
		descriptions
			.put(
					"ATAN",
					"<function moreinfo=\"none\">ATAN</function> takes any numeric value and returns the inverse (arc) of the tangent of an angle as a floating point number. <function moreinfo=\"none\">ATAN</function> returns NULL if passed a NULL value. <function moreinfo=\"none\">ATAN</function> treats nonnumeric strings, including the empty string (&#39;&#39;), as the numeric value 0.");
		// The aggregate entries (AVG, MAX, MIN, SUM) share a sentence pattern. They are still
		// stored independently, one put each.
		descriptions
			.put(
					"AVG",
					"The <function moreinfo=\"none\">AVG</function> aggregate function returns the average of the values of <varname>expression</varname>. Commonly, <varname>expression</varname> is the name of a field, (or an expression containing one or more field names) in the multiple rows returned by a query.");
		descriptions
			.put(
					"BETWEEN",
					"The <function moreinfo=\"none\">BETWEEN</function> predicate allows you to select those data values that are in the range specified by <varname>lowval</varname> and <varname>highval</varname>. This range is inclusive of the <varname>lowval</varname> and <varname>highval</varname> values themselves. This is equivalent to a paired greater than or equal to operator and a less than or equal to operator. This comparison is shown in the following example:");
		// Values may contain citetitle and ulink elements together. No validation of this markup
		// happens when it is stored.
		descriptions
			.put(
					"CALL",
					"A <command moreinfo=\"none\">CALL</command> statement invokes a query exposed as an SQL stored procedure. The <varname>procname</varname> must be an existing stored procedure in the current namespace. If Cach&eacute; cannot locate <varname>procname</varname>, it generates an SQLCODE -428 error. The <varname>procname</varname> must be a Stored Procedure with SqlProc=True. Refer to <ulink url=\"ROBJ_method_sqlproc\">SqlProc</ulink> in <citetitle>Cach&eacute; Class Definition Reference</citetitle>.");
		descriptions
			.put(
					"CASE",
					"The <command moreinfo=\"none\">CASE</command> expression allows you to make comparison tests on series of values, returning when it encounters the first match.");
		descriptions
			.put(
					"CAST",
					"The SQL <command moreinfo=\"none\">CAST</command> function converts the data type of an expression to another data type.");
		// CEILING and FLOOR further down have parallel texts. Each is keyed by its own name.
		descriptions
			.put(
					"CEILING",
					"<function moreinfo=\"none\">CEILING</function> returns the same data type as <varname>numeric-expression</varname>. When <varname>numeric-expression</varname> is a NULL value, an empty string (&#39;&#39;), or any nonnumeric string, <function moreinfo=\"none\">CEILING</function> returns NULL.");
		descriptions
			.put(
					"CHAR",
					"<function moreinfo=\"none\">CHAR</function> returns the character that corresponds to the specified integer code value. On Unicode systems, you can specify the integer code for any Unicode character, 0 through 65535. <function moreinfo=\"none\">CHAR</function> returns NULL if <varname>code-value</varname> is a integer that exceeds the permissible range of values.");
		// CHARACTER_LENGTH, CHAR_LENGTH and DATALENGTH are three keys with three separate values.
		// The CHAR_LENGTH value also names CHARACTER_LENGTH in its last sentence, because the
		// texts were written separately and not derived from one another.
		descriptions
			.put(
					"CHARACTER_LENGTH",
					"<function moreinfo=\"none\">CHARACTER_LENGTH</function> returns an integer value representing the number of characters, not the number of bytes, in the specified <varname>expression</varname>. The <varname>expression</varname> can be a string, or any other data type such as a numeric or a data stream. This integer count returned including leading and trailing blanks and the string-termination character. <function moreinfo=\"none\">CHARACTER_LENGTH</function> returns NULL if passed a NULL value, and 0 if passed an empty string (&#39;&#39;) value.");
		descriptions
			.put(
					"CHARINDEX",
					"<function moreinfo=\"none\">CHARINDEX</function> searches a string for a substring. If a match is found, it returns the starting position of the first matching substring, counting from 1. If the substring cannot be found, <function moreinfo=\"none\">CHARINDEX</function> returns 0.");
		descriptions
			.put(
					"CHAR_LENGTH",
					"<function moreinfo=\"none\">CHAR_LENGTH</function> returns an integer value representing the number of characters, not the number of bytes, in the specified <varname>expression</varname>. The <varname>expression</varname> can be a string, or any other data type such as a numeric or a data stream. This integer count returned including leading and trailing blanks and the string-termination character. <function moreinfo=\"none\">CHARACTER_LENGTH</function> returns NULL if passed a NULL value, and 0 if passed an empty string (&#39;&#39;) value.");
		descriptions
			.put(
					"CLOSE",
					"A <command moreinfo=\"none\">CLOSE</command> statement shuts down an open <ulink url=\"GSQL_esql_cursor\">cursor</ulink>. It releases the current result set and frees any cursor locks held on the rows on which the cursor is positioned. <command moreinfo=\"none\">CLOSE</command> leaves the data structures accessible for reopening, but fetches and positioned updates are not allowed until the cursor is reopened. <command moreinfo=\"none\">CLOSE</command> must be issued on an open cursor; it is not allowed on cursors that have only been declared or are already closed.");
		descriptions
			.put(
					"COALESCE",
					"The <function moreinfo=\"none\">COALESCE</function> function evaluates a list of expressions in left-to-right order and returns the value of the first non-NULL expression. If all expressions evaluate to NULL, NULL is returned.");
		descriptions
			.put(
					"COMMIT",
					"A <command moreinfo=\"none\">COMMIT</command> statement commits all work completed during the current <ulink url=\"GSQL_modify_transaction\">transaction</ulink>, resets the transaction level counter, and releases all locks established. This completes the transaction. Work committed cannot be rolled back.");
		descriptions
			.put(
					"CONCAT",
					"<function moreinfo=\"none\">CONCAT</function> concatenates two strings to return a concatenated string. You can perform exactly the same operation using the concatenate operator (||).");
		descriptions
			.put(
					"CONVERT",
					"Two different implementations of the <function moreinfo=\"none\">CONVERT</function> function are described here. Both convert an expression in one data type to a corresponding value in another data type. Both perform date and time conversions.");
		descriptions
			.put(
					"COS",
					"<function moreinfo=\"none\">COS</function> takes any numeric value and returns the cosine as a floating point number. The returned value is within the range -1 to 1, inclusive. <function moreinfo=\"none\">COS</function> returns NULL if passed a NULL value. <function moreinfo=\"none\">COS</function> treats nonnumeric strings as the numeric value 0.");
		descriptions
			.put(
					"COT",
					"<function moreinfo=\"none\">COT</function> takes any nonzero number and returns its cotangent as a floating point number. <function moreinfo=\"none\">COT</function> returns NULL if passed a NULL value. A numeric value of 0 (zero) causes a runtime error, generating an SQLCODE -400 (fatal error occurred). <function moreinfo=\"none\">COT</function> treats nonnumeric strings as the numeric value 0.");
		// A single-line put like the others. Its value ends after a colon and is stored exactly
		// that way.
		descriptions.put("COUNT",
				"The <function moreinfo=\"none\">COUNT</function> aggregate function has two forms:");
		// CREATE and FUNCTION hold identical text as two separate literals, so editing one does
		// not update the other.
		descriptions
			.put(
					"CREATE",
					"The <command moreinfo=\"none\">CREATE FUNCTION</command> statement creates a function as a method in a class. This class method is projected as an SQL Stored Procedure. You can also use the <ulink url=\"RSQL_createprocedure\">CREATE PROCEDURE</ulink> statement to create a method which is projected as an SQL Stored Procedure. <command moreinfo=\"none\">CREATE FUNCTION</command> should be used when the method is to return a value, but it can be used to create a method that does not return a value.");
		descriptions
			.put(
					"FUNCTION",
					"The <command moreinfo=\"none\">CREATE FUNCTION</command> statement creates a function as a method in a class. This class method is projected as an SQL Stored Procedure. You can also use the <ulink url=\"RSQL_createprocedure\">CREATE PROCEDURE</ulink> statement to create a method which is projected as an SQL Stored Procedure. <command moreinfo=\"none\">CREATE FUNCTION</command> should be used when the method is to return a value, but it can be used to create a method that does not return a value.");
		// The keys from INDEX to VIEW are the bare second words of CREATE statements. A plain
		// SqlWords entry such as INDEX or TABLE therefore shows CREATE wording.
		descriptions
			.put(
					"INDEX",
					"<command moreinfo=\"none\">CREATE INDEX</command> creates a sorted index on the specified field (or fields) of the named table. Cach&eacute; uses indices to improve performance of query operations. Cach&eacute; automatically maintains indices during <command moreinfo=\"none\">INSERT</command>, <command moreinfo=\"none\">UPDATE</command>, and <command moreinfo=\"none\">DELETE</command> operations, and this index maintenance may negatively affect performance of these data modification operations.");
		descriptions
			.put(
					"METHOD",
					"The <command moreinfo=\"none\">CREATE METHOD</command> statement creates a method in a class. The optional STATIC keyword creates a static method, also known as a Class Method.");
		descriptions
			.put(
					"PROCEDURE",
					"The <command moreinfo=\"none\">CREATE PROCEDURE</command> statement creates a method or a query which is automatically exposed as an SQL stored procedure. A stored procedure can be invoked by all processes in the current namespace. Stored procedures are inherited by subclasses.");
		descriptions
			.put(
					"QUERY",
					"The <command moreinfo=\"none\">CREATE QUERY</command> statement creates a query in a class. By default, a query named MySelect would be stored as <classname>User.queryMySelect</classname> or <classname>SQLUser.queryMySelect</classname>.");
		// A key like ROLE matches only the exact uppercase string. A lowercase "role" in SqlWords
		// would get no description, because HashMap lookup is case-sensitive.
		descriptions
			.put(
					"ROLE",
					"The <command moreinfo=\"none\">CREATE ROLE</command> command creates a role. A role is a named set of privileges that may be assigned to multiple users. A role may be assigned to multiple users, and a user may be assigned multiple roles. A role is available system-wide, it is not limited to a specific namespace.");
		descriptions
			.put(
					"TABLE",
					"The <command moreinfo=\"none\">CREATE TABLE</command> command creates a table of the structure specified. This reference page describes the following <command moreinfo=\"none\">CREATE TABLE</command> considerations:");
		// This value uses a quote element in addition to command. Any element name is accepted,
		// since the map stores plain Strings.
		descriptions
			.put(
					"TRIGGER",
					"The <command moreinfo=\"none\">CREATE TRIGGER</command> command defines a trigger, a block of code to be executed when data in a specific table is modified. A trigger is executed (<quote>fired</quote>) when a specific triggering event occurs, such as a new row being inserted into a specified table. A triggering event may be an <command moreinfo=\"none\">INSERT</command>, <command moreinfo=\"none\">DELETE</command>, or <command moreinfo=\"none\">UPDATE</command> command. A trigger executes user-specified trigger code. You can specify that the trigger should execute this code before or after the execution of the triggering event. A trigger is specific to a specified table.");
		// Bare USER carries the CREATE USER text. ALTER USER and DROP USER elsewhere keep their
		// own multi-word keys and texts.
		descriptions
			.put(
					"USER",
					"The <command moreinfo=\"none\">CREATE USER</command> command creates a user account with the specified password.");
		descriptions
			.put(
					"VIEW",
					"The <command moreinfo=\"none\">CREATE VIEW</command> command defines the content of a <ulink url=\"GSQL_views\">view</ulink>. The <command moreinfo=\"none\">SELECT</command> statement that defines the view can reference more than one table and can reference other views. To select from the objects referenced in the <command moreinfo=\"none\">SELECT</command> clause of a view being created, it is necessary to have the appropriate privileges:");
		// The date and time function entries from here on are looked up by name only. Argument
		// forms described in the text have no effect on matching.
		descriptions
			.put(
					"CURDATE",
					"<function moreinfo=\"none\">CURDATE</function> takes no arguments and returns the date as type DATE. Note that the argument parentheses are optional. <function moreinfo=\"none\">CURDATE</function> returns the current local date for this timezone; it adjusts for local time variants, such as Daylight Saving Time.");
		descriptions
			.put(
					"CURRENT_DATE",
					"<function moreinfo=\"none\">CURRENT_DATE</function> takes no arguments and returns the date as type DATE. Argument parentheses are not permitted. <function moreinfo=\"none\">CURRENT_DATE</function> returns the current local date for this timezone; it adjusts for local time variants, such as Daylight Saving Time.");
		descriptions
			.put(
					"CURRENT_TIME",
					"<function moreinfo=\"none\">CURRENT_TIME</function> takes no arguments and returns the time as a TIME data type. Argument parentheses are not permitted. <function moreinfo=\"none\">CURRENT_TIME</function> returns the current local time for this timezone; it adjusts for local time variants, such as Daylight Saving Time.");
		descriptions
			.put(
					"CURRENT_TIMESTAMP",
					"<function moreinfo=\"none\">CURRENT_TIMESTAMP</function> takes either no arguments or a precision argument, and returns the current date and time as a TIMESTAMP data type. Empty argument parentheses are not permitted. <function moreinfo=\"none\">CURRENT_TIMESTAMP</function> returns the current local date and time for this timezone; it adjusts for local time variants, such as Daylight Saving Time.");
		descriptions
			.put(
					"CURTIME",
					"<function moreinfo=\"none\">CURTIME</function> takes no arguments and returns the time as a TIME data type. Note that the argument parentheses are optional. <function moreinfo=\"none\">CURTIME</function> returns the current local time for this timezone; it adjusts for local time variants, such as Daylight Saving Time.");
		descriptions
			.put(
					"DATABASE",
					"<function moreinfo=\"none\">DATABASE</function> returns the current qualifier for the name of the database corresponding to the connection handle. In Cach&eacute;, <function moreinfo=\"none\">DATABASE</function> always returns the empty string (&#39;&#39;).");
		// DATALENGTH's value points readers to CHAR_LENGTH in prose only. There is no mechanism
		// here that links one key's description to another.
		descriptions
			.put(
					"DATALENGTH",
					"The <function moreinfo=\"none\">DATALENGTH</function>, <function moreinfo=\"none\">CHAR_LENGTH</function>, and <function moreinfo=\"none\">CHARACTER_LENGTH</function> functions are identical. Use of the <function moreinfo=\"none\">CHAR_LENGTH</function> function is recommended for new code. <function moreinfo=\"none\">DATALENGTH</function> is provided for TSQL compatibility. Refer to <ulink url=\"RSQL_charlength\">CHAR_LENGTH</ulink> for further details.");
		descriptions
			.put(
					"DATEADD",
					"The <function moreinfo=\"none\">DATEADD</function> function modifies a date/time expression by incrementing the specified date part by the specified number of units. For example, if <varname>datepart</varname> is &#39;month&#39; and <varname>integer-exp</varname> is 5, <function moreinfo=\"none\">DATEADD</function> increments <varname>date-exp</varname> by five months. You can also decrement a date part by specifying a negative integer for <varname>integer-exp</varname>.");
		descriptions
			.put(
					"DATEDIFF",
					"The <function moreinfo=\"none\">DATEDIFF</function> function returns the INTEGER number of the specified <varname>datepart</varname> counted within the defined date range. The date range begins at <varname>startdate</varname> and ends at <varname>enddate</varname>. (If <varname>enddate</varname> is earlier than <varname>startdate</varname>, <function moreinfo=\"none\">DATEDIFF</function> returns a negative INTEGER value.) <function moreinfo=\"none\">DATEDIFF</function> returns the count of the specified date part boundaries crossed between <varname>startdate</varname> and <varname>enddate</varname>. For example, that any two dates that specify sequential years (for example 2010-09-23 and 2011-01-01) return a year <function moreinfo=\"none\">DATEDIFF</function> of 1, regardless of whether the actual duration between the two dates is more than or less than 365 days.");
		descriptions
			.put(
					"DATENAME",
					"The <function moreinfo=\"none\">DATENAME</function> function returns the name of the specified part (such as the month &quot;June&quot;) of a date/time value. The result is returned as a CHARACTER STRING. If the result is numeric (such as &quot;23&quot; for the day), it is still returned as a CHARACTER STRING. To return this information as an integer, use <ulink url=\"RSQL_datepart\">DATEPART</ulink>. To return a string containing multiple date parts, use <ulink url=\"RSQL_todate\">TO_DATE</ulink>.");
		descriptions
			.put(
					"DATEPART",
					"The <function moreinfo=\"none\">DATEPART</function> function returns an INTEGER representing the specified date/time part of the specified date/time expression. To return this information as a character string, use <ulink url=\"RSQL_datename\">DATENAME</ulink>. The sqltimestamp option returns its value as a character string of data type TIMESTAMP.");
		// DAY is described as an alias in the text. The map still needs its own entry, because
		// aliases are not resolved on lookup.
		descriptions
			.put(
					"DAY",
					"The <function moreinfo=\"none\">DAY</function> function is an alias for the <function moreinfo=\"none\">DAYOFMONTH</function> function. <function moreinfo=\"none\">DAY</function> is provided for TSQL compatibility. Refer to <ulink url=\"RSQL_dayofmonth\">DAYOFMONTH</ulink> for further details.");
		descriptions
			.put(
					"DAYNAME",
					"<function moreinfo=\"none\">DAYNAME</function> returns the name of the day that corresponds to a specified date. The returned value is a character string with a maximum length of 15. The default day names returned are: Sunday, Monday, Tuesday, Wednesday, Thursday, Friday, Saturday.");
		descriptions
			.put(
					"DAYOFMONTH",
					"<function moreinfo=\"none\">DAYOFMONTH</function> returns the day of the month as an integer from 1 to 31. The <varname>date-expression</varname> can be a Cach&eacute; date integer, a <ulink url=\"RCOS_vhorolog\">$HOROLOG</ulink> or <ulink url=\"RCOS_vztimestamp\">$ZTIMESTAMP</ulink> value, an ODBC format date string, or a timestamp string with the format:");
		descriptions
			.put(
					"DAYOFWEEK",
					"<function moreinfo=\"none\">DAYOFWEEK</function> takes a <varname>date-expression</varname> and returns an integer corresponding to the day of the week for that date. By default, the returned values represent these days:");
		descriptions
			.put(
					"DAYOFYEAR",
					"<function moreinfo=\"none\">DAYOFYEAR</function> returns an integer from 1 to 366 that corresponds to the day of the year for a given date expression. <function moreinfo=\"none\">DAYOFYEAR</function> calculates leap year dates.");
		descriptions
			.put(
					"DECLARE",
					"A <command moreinfo=\"none\">DECLARE</command> statement specifies information about a <ulink url=\"GSQL_esql_cursor\">cursor</ulink> that is to be used in a subsequent <ulink url=\"RSQL_open\">OPEN</ulink> statement.");
		// Like every value in the map, this text is fixed at class load. It cannot be changed per
		// connection, because getDefaultCompletions does not read the connection.
		descriptions
			.put(
					"DECODE",
					"You can specify multiple <varname>search</varname>,<varname>result</varname> pairs, separated by commas. You can specify one <varname>default</varname>. The maximum number of parameters in the <function moreinfo=\"none\">DECODE</function> expression (including <varname>expr</varname>, <varname>search</varname>, <varname>result</varname>, and <varname>default</varname>) is about 100. The <varname>search</varname>, <varname>result</varname>, and <varname>default</varname> values can be derived from expressions.");
		descriptions
			.put(
					"DEGREES",
					"<function moreinfo=\"none\">DEGREES</function> takes an angle measurement in radians and returns the corresponding angle measurement in degrees. <function moreinfo=\"none\">DEGREES</function> returns NULL if passed a NULL value.");
		descriptions
			.put(
					"DELETE",
					"The <command moreinfo=\"none\">DELETE</command> command removes rows from a table that meet the specified conditions. You can delete rows from a table directly, delete through a view, or delete rows selected using a subquery. Deleting through a view is subject to requirements and restrictions, as described in <ulink url=\"RSQL_createview\">CREATE VIEW</ulink>.");
		// Every DROP entry is keyed by the full two-word phrase, and there is no plain DROP key. A
		// bare DROP in SqlWords therefore gets a completion with no description.
		descriptions
			.put(
					"DROP FUNCTION",
					"The <command moreinfo=\"none\">DROP FUNCTION</command> command deletes a function. When you drop a function, Cach&eacute; revokes it from all users and roles to whom it has been granted and removes it from the database.");
		descriptions
			.put(
					"DROP INDEX",
					"A <command moreinfo=\"none\">DROP INDEX</command> statement deletes an index. <command moreinfo=\"none\">DROP INDEX</command> does not apply to indices created by defining PRIMARY KEY or UNIQUE constraints (created by using the PRIMARY KEY or UNIQUE options of either the <command moreinfo=\"none\">CREATE TABLE</command> or <command moreinfo=\"none\">ALTER TABLE</command> statements, respectively).");
		descriptions
			.put(
					"DROP METHOD",
					"The <command moreinfo=\"none\">DROP METHOD</command> command deletes a method. When you delete a method, Cach&eacute; revokes it from all users and roles to whom it has been granted and removes it from the database.");
		descriptions
			.put(
					"DROP PROCEDURE",
					"The <command moreinfo=\"none\">DROP PROCEDURE</command> command deletes a procedure in the current namespace. When you drop a procedure, Cach&eacute; revokes it from all users and roles to whom it has been granted and removes it from the database.");
		descriptions
			.put(
					"DROP QUERY",
					"The <command moreinfo=\"none\">DROP QUERY</command> command deletes a query. When you drop a query, Cach&eacute; revokes it from all users and roles to whom it has been granted and removes it from the database.");
		descriptions
			.put(
					"DROP ROLE",
					"The <command moreinfo=\"none\">DROP ROLE</command> statement deletes a role. When you drop a role, Cach&eacute; revokes it from all users and roles to whom it has been granted and removes it from the database.");
		descriptions
			.put(
					"DROP TABLE",
					"The <command moreinfo=\"none\">DROP TABLE</command> command deletes a table. By default, it deletes both the table definition and the table&rsquo;s data (if any exists). The %NODELDATA keyword allows you to specify deletion of the table definition but not the table&rsquo;s data.");
		// Short values are as valid as long ones; the completion gets exactly this sentence.
		descriptions
			.put(
					"DROP TRIGGER",
					"The <command moreinfo=\"none\">DROP TRIGGER</command> statement deletes a trigger.");
		descriptions
			.put(
					"DROP USER",
					"The <command moreinfo=\"none\">DROP USER</command> command removes a user account. This user account was created and the <varname>user-name</varname> specified using <command moreinfo=\"none\">CREATE USER</command>. If the specified <varname>user-name</varname> does not correspond to an existing user account, Cach&eacute; issues an SQLCODE -118 error. User names are not case-sensitive.");
		descriptions
			.put(
					"DROP VIEW",
					"The <command moreinfo=\"none\">DROP VIEW</command> command removes a <ulink url=\"GSQL_views\">view</ulink>, but does not removes the underlying tables or data.");
		// EXISTS is keyed once. Which completion kind carries it, keyword or function, depends
		// only on the SqlWords list it appears in, not on the function or command element used in
		// the text.
		descriptions
			.put(
					"EXISTS",
					"The <function moreinfo=\"none\">EXISTS</function> predicate tests a specified table, typically for existence of at least a row. Since the <command moreinfo=\"none\">SELECT</command> statement following the <command moreinfo=\"none\">EXISTS</command> is being checked for containing something, the clause is often of the form:");
		descriptions
			.put(
					"EXP",
					"<function moreinfo=\"none\">EXP</function> is the exponential function <literal moreinfo=\"none\">e</literal><superscript>n</superscript>, where <literal moreinfo=\"none\">e</literal> is the constant 2.718281828. Therefore, to return the value of <literal moreinfo=\"none\">e</literal>, you can specify <literal moreinfo=\"none\">{fn EXP(1)}</literal>. <function moreinfo=\"none\">EXP</function> is the inverse of the natural logarithm function <ulink url=\"RSQL_log\">LOG</ulink>.");
		descriptions
			.put(
					"FETCH",
					"Within an embedded SQL application, a <command moreinfo=\"none\">FETCH</command> statement retrieves data from a <ulink url=\"GSQL_esql_cursor\">cursor</ulink>. The required sequence of actions is: <command moreinfo=\"none\">DECLARE</command>, <command moreinfo=\"none\">OPEN</command>, <command moreinfo=\"none\">FETCH</command>, <command moreinfo=\"none\">CLOSE</command>. Attempting a <command moreinfo=\"none\">FETCH</command> on a cursor that is not open results in an SQLCODE -102 error.");
		descriptions
			.put(
					"FLOOR",
					"<function moreinfo=\"none\">FLOOR</function> returns the same data type as <varname>numeric-expression</varname>. When <varname>numeric-expression</varname> is a NULL value, an empty string (&#39; &#39;), or a nonnumeric string, <function moreinfo=\"none\">FLOOR</function> returns NULL.");
		// FOR SOME and FOR SOME %ELEMENT below are independent keys, although one is a prefix of
		// the other. An entry "FOR SOME %ELEMENT" never falls back to the shorter key.
		descriptions
			.put(
					"FOR SOME",
					"The <function moreinfo=\"none\">FOR SOME</function> predicate allows you to determine whether or not to return any records based on a boolean condition test of the values of a field. <function moreinfo=\"none\">FOR SOME</function> specifies that at least one of the field values for <varname>fieldcondition</varname> must match the specified condition.");
		descriptions
			.put(
					"FOR SOME %ELEMENT",
					"The <function moreinfo=\"none\">FOR SOME %ELEMENT</function> predicate matches the elements in <varname>field</varname> with the specified <varname>predicate</varname> clause value. The SOME keyword specifies that at least one of the elements in <varname>field</varname> must satisfy the specified <varname>predicate</varname> clause.");
		// FROM's value has no leading element markup. Mixed styles across values are fine because
		// nothing parses them.
		descriptions
			.put(
					"FROM",
					"The FROM clause specifies one or more tables (or views, or subqueries) from which data is queried within a <ulink url=\"RSQL_select\">SELECT</ulink> statement. If no table data is being queried, the FROM clause is optional, as described below.");
		descriptions
			.put(
					"GETDATE",
					"<function moreinfo=\"none\">GETDATE</function> can be issued with no arguments, or with the optional precision argument. It returns the time in %TimeStamp format. Its ODBC type is TIMESTAMP, LENGTH is 16, and PRECISION is 19. <function moreinfo=\"none\">GETDATE</function> returns the current local date and time for this timezone; it adjusts for local time variants, such as Daylight Saving Time.");
		descriptions
			.put(
					"GETUTCDATE",
					"<function moreinfo=\"none\">GETUTCDATE</function> can be issued with no arguments, or with the optional precision argument. It returns Universal Time Constant (UTC) time in %TimeStamp format. Its ODBC type is TIMESTAMP, LENGTH is 16, and PRECISION is 19.");
		descriptions
			.put(
					"GRANT",
					"The <command moreinfo=\"none\">GRANT</command> command gives privileges to do specified tasks on specified tables, views, columns, or other entities to one or more specified users or roles. You can do the following basic operations:");
		descriptions
			.put(
					"GREATEST",
					"<function moreinfo=\"none\">GREATEST</function> returns the greatest value from a comma-separated list of <varname>expression</varname> values. Expressions are evaluated in left-to-right order. If only one <varname>expression</varname> is provided, <function moreinfo=\"none\">GREATEST</function> returns that value. If any <varname>expression</varname> is NULL, <function moreinfo=\"none\">GREATEST</function> returns NULL.");
		// GROUP BY and ORDER BY further down are phrase keys. They match only if SqlWords stores
		// the phrase as one string.
		descriptions
			.put(
					"GROUP BY",
					"<command moreinfo=\"none\">GROUP BY</command> is a clause of the <ulink url=\"RSQL_select\">SELECT</ulink> statement. The optional <command moreinfo=\"none\">GROUP BY</command> clause appears after the <command moreinfo=\"none\">FROM</command> clause and the optional <command moreinfo=\"none\">WHERE</command> clause, and before the optional <command moreinfo=\"none\">HAVING</command> and <command moreinfo=\"none\">ORDER BY</command> clauses.");
		descriptions
			.put(
					"HAVING",
					"The optional <command moreinfo=\"none\">HAVING</command> clause appears after the <command moreinfo=\"none\">FROM</command> clause and the optional <command moreinfo=\"none\">WHERE</command> and <command moreinfo=\"none\">GROUP BY</command> clauses, and before the optional <command moreinfo=\"none\">ORDER BY</command> clause.");
		descriptions
			.put(
					"HOUR",
					"<function moreinfo=\"none\">HOUR</function> returns an integer specifying the hour for a given time or datetime value. The hour is calculated for a <ulink url=\"RCOS_vhorolog\">$HOROLOG</ulink> or <ulink url=\"RCOS_vztimestamp\">$ZTIMESTAMP</ulink> value, an ODBC format date string, or a timestamp string with the format:");
		descriptions
			.put(
					"IFNULL",
					"Cach&eacute; supports <function moreinfo=\"none\">IFNULL</function> as both an SQL general function and an ODBC scalar function. Note that while these two perform very similar operations, they are functionally different. The SQL general function supports three arguments. The ODBC scalar function supports two arguments. The two-argument forms of the SQL general function and the ODBC scalar function are not the same; they return different values when <varname>expression-1</varname> is not null.");
		descriptions
			.put(
					"IN",
					"The <function moreinfo=\"none\">IN</function> predicate is used for matching a value to an unstructured series of items. Typically, it compares column data values to a comma-separated list of valid values. <function moreinfo=\"none\">IN</function> can perform <link linkend=\"RSQL_in_equality\">equality comparisons</link> and <link linkend=\"RSQL_in_subquery\">subquery comparisons</link>. You can invert the sense of the <function moreinfo=\"none\">IN</function> predicate by placing the NOT unary operator before the predicate: <function moreinfo=\"none\">NOT IN</function>.");
		// INSERT and INSERT OR UPDATE below are separate keys; the longer phrase does not inherit
		// this text.
		descriptions.put("INSERT",
				"The <command moreinfo=\"none\">INSERT</command> statement can be used in two ways:");
		descriptions
			.put(
					"INSERT OR UPDATE",
					"The <command moreinfo=\"none\">INSERT OR UPDATE</command> statement is an extension of the <ulink url=\"RSQL_insert\">INSERT</ulink> statement (which it closely resembles):");
		descriptions
			.put(
					"INSTR",
					"<function moreinfo=\"none\">INSTR</function> searches <varname>string</varname> for <varname>substring</varname>, and returns the position of the first character of <varname>substring</varname>. The position is returned as an integer, counting from the beginning of <varname>string</varname>. If <varname>substring</varname> is not found, 0 (zero) is returned. <function moreinfo=\"none\">INSTR</function> returns NULL if passed a NULL value for either argument.");
		descriptions
			.put(
					"INTO",
					"The <command moreinfo=\"none\">INTO</command> clause and host variables are only used in <ulink url=\"GSQL_esql\">Embedded SQL</ulink>. They are not used in <ulink url=\"GSQL_dynsql\">Dynamic SQL</ulink>. In Dynamic SQL, similar functionality for output variables is provided by the <classname>%SQL.Statement</classname> class.");
		descriptions
			.put(
					"ISNULL",
					"<function moreinfo=\"none\">ISNULL</function> evaluates <varname>check-expression</varname> and returns one of two values: ");
		descriptions
			.put(
					"ISNUMERIC",
					"<function moreinfo=\"none\">ISNUMERIC</function> evaluates <varname>check-expression</varname> and returns one of the following values:");
		// JOIN has one description. Variants such as LEFT JOIN would need their own exact keys to
		// get text.
		descriptions
			.put(
					"JOIN",
					"A join is an operation that combines two tables to produce a joined table, optionally subject to one or more restrictive conditions. Every row of the new table must satisfy the restrictive condition(s). Joins provide the means of linking data in one table with data in another table and are frequently used in defining reports and queries.");
		descriptions
			.put(
					"LAST_DAY",
					"<function moreinfo=\"none\">LAST_DAY</function> returns the date of the last day of the specified month as an integer in $HOROLOG format. Leap years differences are calculated.");
		descriptions
			.put(
					"LAST_IDENTITY",
					"The <function moreinfo=\"none\">LAST_IDENTITY</function> function takes no arguments. Note that the argument parentheses are required.");
		descriptions
			.put(
					"LCASE",
					"<function moreinfo=\"none\">LCASE</function> converts uppercase letters to lowercase. It has no effects on non-alphabetic characters. It leaves unchanged punctuation and leading and trailing blank spaces.");
		descriptions
			.put(
					"LEAST",
					"<function moreinfo=\"none\">LEAST</function> returns the smallest (least) value from a comma-separated list of values. Expressions are evaluated in left-to-right order. If only one <varname>expression</varname> is provided, <function moreinfo=\"none\">LEAST</function> returns that value. If any <varname>expression</varname> is NULL, <function moreinfo=\"none\">LEAST</function> returns NULL.");
		descriptions
			.put(
					"LEFT",
					"<function moreinfo=\"none\">LEFT</function> returns the specified number of characters from the beginning of a string. <function moreinfo=\"none\">LEFT</function> does not pad strings; if you specify a larger number of characters than are in the string, <function moreinfo=\"none\">LEFT</function> returns the string. <function moreinfo=\"none\">LEFT</function> returns NULL if passed a NULL value for either argument.");
		// LEN, REPLICATE and similar alias entries repeat no text from their targets; each value
		// is its own short pointer sentence.
		descriptions
			.put(
					"LEN",
					"The <function moreinfo=\"none\">LEN</function> function is an alias for the <function moreinfo=\"none\">LENGTH</function> function. <function moreinfo=\"none\">LEN</function> is provided for TSQL compatibility. Refer to <ulink url=\"RSQL_length\">LENGTH</ulink> for further details.");
		descriptions
			.put(
					"LENGTH",
					"<function moreinfo=\"none\">LENGTH</function> returns an integer that denotes the number of characters, not the number of bytes, of the given string expression.");
		descriptions
			.put(
					"LIKE",
					"The <function moreinfo=\"none\">LIKE</function> predicate allows you to select those data values that match the character or characters specified in <varname>pattern</varname>. The <varname>pattern</varname> may contain wildcard characters. If <varname>pattern</varname> does not match any of the scalar expression values, <function moreinfo=\"none\">LIKE</function> returns the null string.");
		descriptions
			.put(
					"LIST",
					"The <function moreinfo=\"none\">LIST</function> aggregate function returns a comma-separated list of the values in the specified column.");
		// LOCK and UNLOCK, further down, are unrelated keys despite the shared substring.
		descriptions
			.put(
					"LOCK",
					"<command moreinfo=\"none\">LOCK</command> and <command moreinfo=\"none\">LOCK TABLE</command> are synonymous.");
		descriptions
			.put(
					"LOG",
					"<function moreinfo=\"none\">LOG</function> returns the natural logarithm (base e) of <varname>float-expression</varname>. <function moreinfo=\"none\">LOG</function> returns a value of data type FLOAT with a precision of 21 and a scale of 18.");
		descriptions
			.put(
					"LOG10",
					"<function moreinfo=\"none\">LOG10</function> returns the base-10 logarithm value of <varname>float-expression</varname>.<function moreinfo=\"none\">LOG10</function> returns a value of data type FLOAT with a precision of 21 and a scale of 18.");
		descriptions
			.put(
					"LOWER",
					"The <function moreinfo=\"none\">LOWER</function> function converts uppercase letters to lowercase. This is the inverse of the <function moreinfo=\"none\">UPPER</function> function. <function moreinfo=\"none\">LOWER</function> has no effects on non-alphabetic characters. It leave unchanged punctuation, numbers, and leading and trailing blank spaces.");
		descriptions
			.put(
					"LPAD",
					"<function moreinfo=\"none\">LPAD</function> pads a string expression with leading pad characters. It returns a copy of the string padded to <varname>length</varname> number of characters. If the string expression is longer than <varname>length</varname> number of characters, the return string is truncated to <varname>length</varname> number of characters.");
		descriptions
			.put(
					"LTRIM",
					"<function moreinfo=\"none\">LTRIM</function> removes the leading blanks from a string expression, and returns the string as type VARCHAR. If <varname>string-expression</varname> is NULL, <function moreinfo=\"none\">LTRIM</function> returns NULL. If <varname>string-expression</varname> is a string consisting entirely of blank spaces, <function moreinfo=\"none\">LTRIM</function> returns the empty string (&#39;&#39;).");
		descriptions
			.put(
					"MAX",
					"The <function moreinfo=\"none\">MAX</function> aggregate function returns the largest (maximum) of the values of <varname>expression</varname>. Commonly, <varname>expression</varname> is the name of a field, (or an expression containing one or more field names) in the multiple rows returned by a query.");
		descriptions
			.put(
					"MIN",
					"The <function moreinfo=\"none\">MIN</function> aggregate function returns the smallest (minimum) of the values of <varname>expression</varname>. Commonly, <varname>expression</varname> is the name of a field, (or an expression containing one or more field names) in the multiple rows returned by a query.");
		descriptions
			.put(
					"MINUTE",
					"<function moreinfo=\"none\">MINUTE</function> returns an integer specifying the minutes for a given time or datetime value. Minutes are calculated for a <ulink url=\"RCOS_vhorolog\">$HOROLOG</ulink> or <ulink url=\"RCOS_vztimestamp\">$ZTIMESTAMP</ulink> value, an ODBC format date string, or a timestamp string with the format:");
		descriptions
			.put(
					"MOD",
					"<function moreinfo=\"none\">MOD</function> returns the mathematical remainder (modulus) from the dividend by the divisor. It returns a negative or zero result for a division involving a negative divisor. <function moreinfo=\"none\">MOD</function> returns NULL if passed a NULL value for either argument. The value returned is of data type NUMERIC.");
		descriptions
			.put(
					"MONTH",
					"<function moreinfo=\"none\">MONTH</function> returns an integer specifying the month. The month integer is calculated for a Cach&eacute; date integer, a <ulink url=\"RCOS_vhorolog\">$HOROLOG</ulink> or <ulink url=\"RCOS_vztimestamp\">$ZTIMESTAMP</ulink> value, an ODBC format date string, or a timestamp string with the format:");
		descriptions
			.put(
					"MONTHNAME",
					"<function moreinfo=\"none\">MONTHNAME</function> takes as input a Cach&eacute; date integer, a <ulink url=\"RCOS_vhorolog\">$HOROLOG</ulink> or <ulink url=\"RCOS_vztimestamp\">$ZTIMESTAMP</ulink> value, an ODBC format date string, or a timestamp string with the format:");
		descriptions
			.put(
					"NOW",
					"<function moreinfo=\"none\">NOW</function> takes no arguments and returns the date and time as type TIMESTAMP. Note that the argument parentheses are optional. <function moreinfo=\"none\">NOW</function> returns the current local date and time for this timezone; it adjusts for local time variants, such as Daylight Saving Time.");
		descriptions
			.put(
					"NULL",
					"The <function moreinfo=\"none\">NULL</function> predicate detects undefined values. You can detect all null values, or all non-null values:");
		descriptions
			.put(
					"NULLIF",
					"The <function moreinfo=\"none\">NULLIF</function> function returns NULL if <varname>expression1</varname> is equal to <varname>expression2</varname>, otherwise it returns <varname>expression1</varname>. The data type returned in DISPLAY mode or ODBC mode is determined by the data type of <varname>expression1</varname>.");
		descriptions
			.put(
					"NVL",
					"<function moreinfo=\"none\">NVL</function> evaluates <varname>check-expression</varname> and returns one of two values: ");
		descriptions
			.put(
					"OPEN",
					"An <command moreinfo=\"none\">OPEN</command> statement opens a <ulink url=\"GSQL_esql_cursor\">cursor</ulink> according to the parameters specified in the cursor&rsquo;s <ulink url=\"RSQL_declare\">DECLARE</ulink> statement. Once opened, a cursor can be fetched. An open cursor must be closed.");
		descriptions
			.put(
					"ORDER BY",
					"The <command moreinfo=\"none\">ORDER BY</command> clause sorts the records in a table or query result set by the data values of a specified field or fields. This statement operates on a single result set, either from a <ulink url=\"RSQL_select\">SELECT</ulink> statement or from a <ulink url=\"RSQL_union\">UNION</ulink> of multiple <ulink url=\"RSQL_select\">SELECT</ulink> statements.");
		// This key is mixed case and multi-word. It applies only if SqlWords contains exactly
		// "Overview of Predicates", since containsKey uses exact, case-sensitive equality.
		descriptions
			.put(
					"Overview of Predicates",
					"A predicate is a condition expression that evaluates to a boolean value, either true or false.");
		descriptions
			.put(
					"PI",
					"<function moreinfo=\"none\">PI</function> takes no arguments. It returns the mathematical constant pi as data type <ulink url=\"RSQL_datatype\">DECIMAL</ulink> with a precision of 19 and a scale of 18.");
		descriptions
			.put(
					"POSITION",
					"<function moreinfo=\"none\">POSITION</function> returns the position of the first location of <varname>substring</varname> within <varname>string</varname>. The position is returned as an integer. If <varname>substring</varname> is not found, 0 (zero) is returned. <function moreinfo=\"none\">POSITION</function> returns NULL if passed a NULL value for either argument.");
		descriptions
			.put(
					"POWER",
					"<function moreinfo=\"none\">POWER</function> calculates one number raised to the power of another. It returns a value of data type <ulink url=\"RSQL_datatype\">DECIMAL</ulink> with a precision of 36 and a scale of 18.");
		descriptions
			.put(
					"QUARTER",
					"<function moreinfo=\"none\">QUARTER</function> returns an integer from 1 to 4. The quarter is calculated for a Cach&eacute; date integer, a <ulink url=\"RCOS_vhorolog\">$HOROLOG</ulink> or <ulink url=\"RCOS_vztimestamp\">$ZTIMESTAMP</ulink> value, an ODBC format date string, or a timestamp string with the format:");
		descriptions
			.put(
					"RADIANS",
					"<function moreinfo=\"none\">RADIANS</function> takes an angle measurement in degrees and returns the corresponding angle measurement in radians. <function moreinfo=\"none\">RADIANS</function> returns NULL if passed a NULL value.");
		descriptions
			.put(
					"REPEAT",
					"<function moreinfo=\"none\">REPEAT</function> returns a string of <varname>repeat-count</varname> instances of <varname>expression</varname>, concatenated together.");
		descriptions
			.put(
					"REPLACE",
					"<function moreinfo=\"none\">REPLACE</function> searches a string for a substring and replaces all matches. Matching is case-sensitive. If a match is found, it replaces every instance of <varname>oldsubstring</varname> with <varname>newsubstring</varname>. The replacement substring may be longer or shorter than the substring it replaces. If the substring cannot be found, <function moreinfo=\"none\">REPLACE</function> returns the original <varname>string</varname> unchanged.");
		descriptions
			.put(
					"REPLICATE",
					"The <function moreinfo=\"none\">REPLICATE</function> function is an alias for the <function moreinfo=\"none\">REPEAT</function> function. <function moreinfo=\"none\">REPLICATE</function> is provided for TSQL compatibility. Refer to <ulink url=\"RSQL_repeat\">REPEAT</ulink> for further details.");
		// Another mixed-case key. "Reserved words" differs from "RESERVED WORDS" for lookup
		// purposes.
		descriptions
			.put(
					"Reserved words",
					"The word is delimited with double quotes (&quot;<varname>word</varname>&quot;), <emphasis>and</emphasis>");
		descriptions
			.put(
					"REVERSE",
					"<function moreinfo=\"none\">REVERSE</function> returns <varname>string-expression</varname> with its character order reversed. For example, &#39;Hello World!&#39; is returned as &#39;!dlroW olleH&#39;. This is a simple string-order reversal, with no additional processing.");
		descriptions
			.put(
					"REVOKE",
					"The <command moreinfo=\"none\">REVOKE</command> statement revokes privileges that allow a user or role to perform specified tasks on specified tables, views, columns, or other entities. <command moreinfo=\"none\">REVOKE</command> can also revoke a role assignment from a user. <command moreinfo=\"none\">REVOKE</command> reverses the actions of the <ulink url=\"RSQL_grant\">GRANT</ulink> command; see that command for more details on privileges generally.");
		descriptions
			.put(
					"RIGHT",
					"<function moreinfo=\"none\">RIGHT</function> returns <varname>count</varname> number of characters from the end (rightmost position) of <varname>string-expression</varname>. <function moreinfo=\"none\">RIGHT</function> returns NULL if passed a NULL value for either argument.");
		descriptions
			.put(
					"ROLLBACK",
					"A <command moreinfo=\"none\">ROLLBACK</command> statement rolls back a <ulink url=\"GSQL_modify_transaction\">transaction</ulink>, undoing work performed but not committed, decrementing the <ulink url=\"GSQL_esql_svars\">$TLEVEL</ulink> transaction level counter, and releasing locks. <command moreinfo=\"none\">ROLLBACK</command> is used to restore the database to a previous consistent state.");
		descriptions
			.put(
					"ROUND",
					"This function can be used to either round or truncate a number to the specified number of decimal digits.");
		descriptions
			.put(
					"RPAD",
					"<function moreinfo=\"none\">RPAD</function> pads a string expression with trailing pad characters. It returns a copy of the string padded to <varname>length</varname> number of characters. If the string expression is longer than <varname>length</varname> number of characters, the return string is truncated to <varname>length</varname> number of characters.");
		descriptions
			.put(
					"RTRIM",
					"<function moreinfo=\"none\">RTRIM</function> removes the trailing blanks from a string expression, and returns the string as type VARCHAR. If <varname>string-expression</varname> is NULL, <function moreinfo=\"none\">RTRIM</function> returns NULL. If <varname>string-expression</varname> is a string consisting entirely of blank spaces, <function moreinfo=\"none\">RTRIM</function> returns the empty string (&#39;&#39;).");
		descriptions
			.put(
					"SAVEPOINT",
					"A <command moreinfo=\"none\">SAVEPOINT</command> statement marks a point within a <ulink url=\"GSQL_modify_transaction\">transaction</ulink>. Establishing a savepoint enables you to perform transaction roll back to the savepoint, undoing all work done and releasing all locks acquired during that period. In a long-running transaction, or a transaction with internal control structure, it is often desirable to be able to roll back part of the transaction without undoing all work submitted during the transaction.");
		// Example code inside the value, held in a literal element, is never executed or checked;
		// it is display text only.
		descriptions
			.put(
					"SEARCH_INDEX",
					"<function moreinfo=\"none\">SEARCH_INDEX</function> invokes the <varname>index-name</varname><methodname>Find()</methodname> method and returns a set of values. You can optionally pass parameters to this <methodname>Find()</methodname> method. For example, <literal moreinfo=\"none\">SEARCH_INDEX(Sample.Person.NameIDX)</literal> invokes the <classname>Sample.Person.NameIDXFind()</classname> method.");
		descriptions
			.put(
					"SECOND",
					"<function moreinfo=\"none\">SECOND</function> returns in integer from 1 to 59, and may return fractional seconds as well. The seconds are calculated for a <ulink url=\"RCOS_vhorolog\">$HOROLOG</ulink> or <ulink url=\"RCOS_vztimestamp\">$ZTIMESTAMP</ulink> value, an ODBC format date string, or a timestamp string with the format:");
		descriptions
			.put(
					"SELECT",
					"The <command moreinfo=\"none\">SELECT</command> statement retrieves data from a Cach&eacute; database. In its simplest form, it retrieves one or more items from a single table. The items are specified by the <varname>select-item</varname> list and the table is specified by the FROM <varname>table-ref</varname> clause. In more complex queries, a <command moreinfo=\"none\">SELECT</command> can retrieve data from multiple tables and can retrieve data using views.");
		descriptions
			.put(
					"SET OPTION",
					"The <command moreinfo=\"none\">SET OPTION</command> statement is used to set execution options, such as the compile mode, SQL configuration settings, and the locale settings governing date, time, and numeric conventions. Only one keyword option can be set by each <command moreinfo=\"none\">SET OPTION</command> statement.");
		descriptions
			.put(
					"SET TRANSACTION",
					"A <command moreinfo=\"none\">SET TRANSACTION</command> statement sets parameters that govern SQL transactions for the current process. These parameters take effect at the beginning of the next transaction and continue in effect for the duration of the current process or until explicitly reset. They do not automatically reset to defaults at the end of a transaction.");
		// A one-line put whose value ends after a colon, stored unchanged.
		descriptions.put("SIGN", "<function moreinfo=\"none\">SIGN</function> returns the following:");
		descriptions
			.put(
					"SIN",
					"<function moreinfo=\"none\">SIN</function> takes any numeric value and returns its sine as a floating point number. <function moreinfo=\"none\">SIN</function> returns NULL if passed a NULL value. <function moreinfo=\"none\">SIN</function> treats nonnumeric strings as the numeric value 0.");
		// The same wording pattern as ANY, kept as a separate literal under its own key.
		descriptions
			.put(
					"SOME",
					"The <function moreinfo=\"none\">SOME</function> keyword works in conjunction with a comparison operator to create a <ulink url=\"RSQL_predicates\">predicate</ulink> (a quantified comparison condition) that is true if the value of a scalar expression matches one or more of the corresponding values retrieved by the <ulink url=\"RSQL_select\">subquery</ulink>. The <function moreinfo=\"none\">SOME</function> predicate compares a single <varname>scalar-expression</varname> item with a single subquery <command moreinfo=\"none\">SELECT</command> item. A subquery with more than one select item generates an SQLCODE -10 error.");
		descriptions
			.put(
					"SPACE",
					"<function moreinfo=\"none\">SPACE</function> returns a string of blank spaces <varname>count</varname> spaces long. If <varname>count</varname> is a numeric string, a decimal number, or a mixed numeric string, Cach&eacute; resolves it to its integer portion. If <varname>count</varname> is a negative number or a nonnumeric string, Cach&eacute; resolves it to 0.");
		// Mixed-case key, matched only by an identical SqlWords entry.
		descriptions
			.put(
					"Special Variables",
					"Cach&eacute; SQL directly supports a number of the Cach&eacute; ObjectScript special variables. These variables contain system-supplied values. They can be used wherever a literal value can be specified in Cach&eacute; SQL.");
		descriptions
			.put(
					"SQRT",
					"<function moreinfo=\"none\">SQRT</function> returns the square root of <varname>numeric-expression</varname>. The <varname>numeric-expression</varname> must be a positive number. A negative <varname>numeric-expression</varname> (other than -0) generates an SQLCODE -400 error. <function moreinfo=\"none\">SQRT</function> returns NULL if passed a NULL value.");
		descriptions
			.put(
					"SQUARE",
					"<function moreinfo=\"none\">SQUARE</function> returns the square of <varname>numeric-expression</varname>. <function moreinfo=\"none\">SQUARE</function> returns NULL if passed a NULL value.");
		descriptions
			.put(
					"START TRANSACTION",
					"A <command moreinfo=\"none\">START TRANSACTION</command> statement initiates a <ulink url=\"GSQL_modify_transaction\">transaction</ulink>. <command moreinfo=\"none\">START TRANSACTION</command> immediately initiates a transaction, regardless of the current commit mode setting. A transaction begun with <command moreinfo=\"none\">START TRANSACTION</command> must be concluded by issuing an explicit <command moreinfo=\"none\">COMMIT</command> or <command moreinfo=\"none\">ROLLBACK</command>, regardless of the current commit mode setting.");
		descriptions
			.put(
					"STR",
					"<function moreinfo=\"none\">STR</function> converts a numeric to the STRING format, truncating the numeric based on the values of <varname>length</varname> and <varname>decimals</varname>. The <varname>length</varname> argument must be large enough to include the entire integer portion of the number, and, if <varname>decimals</varname> is specified, that number of decimal digits plus 1 (for the decimal point). If <varname>length</varname> is not large enough, <function moreinfo=\"none\">STR</function> returns a string of asterisks (*) equal to <varname>length</varname>. ");
		descriptions
			.put(
					"STRING",
					"<function moreinfo=\"none\">STRING</function> converts one or more <varname>string</varname>s to the STRING format, and then concatenates these strings into a single string. No case transformation is performed.");
		// Mixed-case key, under the same exact-match rule as the other prose headings.
		descriptions
			.put(
					"String Manipulation",
					"Cach&eacute; SQL provides support for several types of string manipulation:");
		descriptions
			.put(
					"STUFF",
					"<function moreinfo=\"none\">STUFF</function> replaces a substring with another substring. It identifies the substring to be replaced by location and length, and replaces it with <varname>substring</varname>.");
		// SUBSTR and SUBSTRING below are separate keys with unrelated texts. Neither is found when
		// looking up the other.
		descriptions
			.put(
					"SUBSTR",
					"Because <varname>start</varname> can be negative, you can obtain a substring from either the beginning or end of the original string.");
		descriptions.put("SUBSTRING",
				"The value of <varname>start</varname> controls the starting point of the substring:");
		descriptions
			.put(
					"SUM",
					"The <function moreinfo=\"none\">SUM</function> aggregate function returns the sum of the values of <varname>expression</varname>. Commonly, <varname>expression</varname> is the name of a field, (or an expression containing one or more field names) in the multiple rows returned by a query.");
		descriptions
			.put(
					"SYSDATE",
					"<function moreinfo=\"none\">SYSDATE</function> takes no arguments and returns the current local date and time for this timezone. It adjusts for local time variants, such as Daylight Saving Time.");
		descriptions
			.put(
					"TAN",
					"<function moreinfo=\"none\">TAN</function> takes any numeric value and returns its tangent. <function moreinfo=\"none\">TAN</function> returns NULL if passed a NULL value. <function moreinfo=\"none\">TAN</function> treats nonnumeric strings as the numeric value 0.");
		descriptions
			.put(
					"TIMESTAMPADD",
					"The <function moreinfo=\"none\">TIMESTAMPADD</function> function modifies a date/time expression by incrementing the specified date part by the specified number of units. For example, if <varname>interval-type</varname> is SQL_TSI_MONTH and <varname>integer-exp</varname> is 5, <function moreinfo=\"none\">TIMESTAMPADD</function> increments <varname>timestamp-exp</varname> by five months. You can also decrement a date part by specifying a negative integer for <varname>integer-exp</varname>. The calculated date is returned as a TIMESTAMP. You can increment or decrement by fractional seconds, counted in thousandths of a second (.001).");
		descriptions
			.put(
					"TIMESTAMPDIFF",
					"The <function moreinfo=\"none\">TIMESTAMPDIFF</function> function returns the difference between two given timestamps (that is, one timestamp is subtracted from the other) for the specified interval (seconds, days, weeks, etc.). The value returned is an INTEGER that specifies the number of these intervals between the two timestamps. (If <varname>enddate</varname> is earlier than <varname>startdate</varname>, <function moreinfo=\"none\">TIMESTAMPDIFF</function> returns a negative INTEGER value.) You can return an interval of fractional seconds, counted in thousandths of a second (.001).");
		// TOP's text is independent of the %NOTOPOPT hint text. Hint texts live only in
		// optimizerHintDescriptions, not in this map.
		descriptions
			.put(
					"TOP",
					"The optional <command moreinfo=\"none\">TOP</command> clause appears after the <command moreinfo=\"none\">SELECT</command> keyword and the optional DISTINCT keyword, and before the first <varname>select-item</varname>. The <command moreinfo=\"none\">TOP</command> clause is used in Dynamic SQL");
		descriptions
			.put(
					"TO_CHAR",
					"The names <function moreinfo=\"none\">TO_CHAR</function> and <function moreinfo=\"none\">TOCHAR</function> are interchangeable and are supported for Oracle compatibility.");
		descriptions
			.put(
					"TO_DATE",
					"The names <function moreinfo=\"none\">TO_DATE</function> and <function moreinfo=\"none\">TODATE</function> are interchangeable and are supported for Oracle compatibility.");
		descriptions
			.put(
					"TO_NUMBER",
					"The names <function moreinfo=\"none\">TO_NUMBER</function> and <function moreinfo=\"none\">TONUMBER</function> are interchangeable. They are supported for Oracle compatibility.");
		descriptions
			.put(
					"TO_TIMESTAMP",
					"The <function moreinfo=\"none\">TO_TIMESTAMP</function> function converts date and time strings in various formats to a standard timestamp, with data type TIMESTAMP. <function moreinfo=\"none\">TO_TIMESTAMP</function> returns a timestamp with the following format:");
		descriptions
			.put(
					"TRIM",
					"<command moreinfo=\"none\">TRIM</command> strips the specified characters from the beginning or end of a supplied value. By default, stripping of letters is case-sensitive.");
		descriptions
			.put(
					"TRUNCATE",
					"<function moreinfo=\"none\">TRUNCATE</function> truncates <varname>numeric-expr</varname> by truncating at the <varname>scale</varname> number of digits from the decimal point. It does not round numbers or add padding zeroes. Leading and trailing zeroes are removed before the <function moreinfo=\"none\">TRUNCATE</function> operation. <function moreinfo=\"none\">TRUNCATE</function> returns the same data type as <varname>numeric-expr</varname>.");
		// The phrase key TRUNCATE TABLE does not affect the lookup of the plain TRUNCATE key
		// above.
		descriptions
			.put(
					"TRUNCATE TABLE",
					"The <command moreinfo=\"none\">TRUNCATE TABLE</command> command removes all rows from a table. You can delete rows from a table directly, or delete through a view. Deleting through a view is subject to requirements and restrictions, as described in <ulink url=\"RSQL_createview\">CREATE VIEW</ulink>.");
		descriptions
			.put(
					"UCASE",
					"<function moreinfo=\"none\">UCASE</function> converts lowercase letters to uppercase. It has no effects on non-alphabetic characters; it leaves unchanged numbers, punctuation, and leading or trailing blank spaces.");
		descriptions
			.put(
					"UNION",
					"A <command moreinfo=\"none\">UNION</command> combines two or more queries into a single query that retrieves data into a result. The queries that are combined by a <command moreinfo=\"none\">UNION</command> can be simple queries, consisting of a single <ulink url=\"RSQL_select\">SELECT</ulink> statement, or compound queries.");
		descriptions
			.put(
					"UNLOCK",
					"The <command moreinfo=\"none\">UNLOCK</command> command unlocks an SQL table that was locked by the <command moreinfo=\"none\">LOCK</command> command. This table must be an existing table for which you have the necessary privileges. If <varname>tablename</varname> is a temporary table, the command completes successfully, but performs no operation. If <varname>tablename</varname> is a view, the command fails with an SQLCODE -400 error.");
		descriptions
			.put(
					"UPDATE",
					"An <command moreinfo=\"none\">UPDATE</command> command changes existing values for columns in a table. You can update data in a table directly, update through a <ulink url=\"GSQL_views\">view</ulink>, or update using a subquery enclosed in parentheses. Updating through a view is subject to requirements and restrictions, as described in <ulink url=\"RSQL_createview\">CREATE VIEW</ulink>.");
		descriptions
			.put(
					"UPPER",
					"The <function moreinfo=\"none\">UPPER</function> function converts all alphabetic characters to uppercase letters. This is the inverse of the <function moreinfo=\"none\">LOWER</function> function. <function moreinfo=\"none\">UPPER</function> leaves unchanged numbers, punctuation, and leading or trailing blank spaces.");
		descriptions
			.put(
					"VALUES",
					"The <command moreinfo=\"none\">VALUES</command> clause is used in an <ulink url=\"RSQL_insert\">INSERT</ulink> or <ulink url=\"RSQL_update\">UPDATE</ulink> statement to specify the data values to insert into the fields. Typically:");
		descriptions
			.put(
					"WEEK",
					"<function moreinfo=\"none\">WEEK</function> takes a <varname>date-expression</varname>, and returns the number of weeks from the beginning of the year for that date.");
		// WHERE and WHERE CURRENT OF below are separate. The longer phrase gets its own
		// cursor-related text.
		descriptions
			.put(
					"WHERE",
					"The optional <command moreinfo=\"none\">WHERE</command> clause can be used for the following purposes:");
		descriptions
			.put(
					"WHERE CURRENT OF",
					"The <command moreinfo=\"none\">WHERE CURRENT OF</command> clause can be used in an <command moreinfo=\"none\">UPDATE</command> or <command moreinfo=\"none\">DELETE</command> statement. It is used with cursor-based commands, as in the following embedded SQL example:");
		// The XML entries are four independent keys. The mentions of XMLELEMENT inside other
		// values are plain text only.
		descriptions
			.put(
					"XMLAGG",
					"The <function moreinfo=\"none\">XMLAGG</function> aggregate function returns a concatenated string of all values from <varname>string-expr</varname>. The return value is of data type VARCHAR, with a default length of 4096.");
		descriptions
			.put(
					"XMLCONCAT",
					"The <function moreinfo=\"none\">XMLCONCAT</function> function returns the values from several <function moreinfo=\"none\">XMLELEMENT</function> functions as a single string. <function moreinfo=\"none\">XMLCONCAT</function> can be used in a <ulink url=\"RSQL_select\">SELECT</ulink> query or subquery that references either a table or a view. <function moreinfo=\"none\">XMLCONCAT</function> can appear in a <command moreinfo=\"none\">SELECT</command> list alongside ordinary field values.");
		descriptions
			.put(
					"XMLELEMENT",
					"The <function moreinfo=\"none\">XMLELEMENT</function> function returns the values of <varname>expression</varname> tagged with the XML (or HTML) tag specified in <varname>tag</varname>. <function moreinfo=\"none\">XMLELEMENT</function> can be used in a <ulink url=\"RSQL_select\">SELECT</ulink> query or subquery that references either a table or a view. <function moreinfo=\"none\">XMLELEMENT</function> can appear in a <command moreinfo=\"none\">SELECT</command> list alongside ordinary field values.");
		descriptions
			.put(
					"XMLFOREST",
					"The <function moreinfo=\"none\">XMLFOREST</function> function returns the values of each <varname>expression</varname> tagged with its own XML (or HTML) tag.");
		// Last entry. HashMap keeps no insertion order, so the order of puts has no effect;
		// completions appear in the order of the SqlWords lists, not in map order.
		descriptions
			.put(
					"YEAR",
					"<function moreinfo=\"none\">YEAR</function> takes as input a Cach&eacute; date integer, an ODBC format date string, or a timestamp string with the format:");
	}

	/**
	 * Create a new SqlKeywordCompletionProvider.
	 *
	 * @param provider
	 *            {@link CompletionProvider}
	 */
	SqlKeywordCompletionProvider(CompletionProvider provider) {
		// Hands the provider to the superclass. The inherited provider field is what
		// getDefaultCompletions passes into every completion it builds.
		super(provider);
	}

	/**
	 * Builds the keyword, function and optimizer hint completions once and caches them.
	 *
	 * @return the list of completions constructed from {@link SqlWords} and the optimizer hints.
	 */
	@Override
	final protected List getDefaultCompletions(IConnectionDetail connection) {
		// The cache is static, so it is built only by the first call on any instance, using that
		// instance's provider. Every later call from any instance skips the build and reuses those
		// completions. The connection argument is never read, so the result is the same for all
		// connections.
		if (defaultCompletions == null) {
			// The initial capacity counts only keywords. Functions and the thirteen hints are
			// appended afterwards, and ArrayList grows as needed.
			defaultCompletions = new ArrayList(SqlWords.keywords.size());

			// The index loop keeps SqlWords.keywords order. The (String) cast throws
			// ClassCastException if the list ever holds a non-String element.
			for (int i = 0; i < SqlWords.keywords.size(); i++) {
				String current_keyword = (String) SqlWords.keywords.get(i);
				// containsKey chooses the constructor. A keyword with a map entry gets the
				// four-argument form with its text; any other gets the three-argument form with no
				// description. For example, with keywords ["SELECT","FOO"], SELECT gets the SELECT
				// text and FOO gets none.
				if (descriptions.containsKey(current_keyword)) {
					defaultCompletions.add(new KeywordCompletion(provider, current_keyword, "keyword",
							(String) descriptions.get(current_keyword)));
				} else {
					// Reached for names absent from the map, including the bare DROP and ALTER
					// words and any name whose case or spacing differs from the key.
					defaultCompletions.add(new KeywordCompletion(provider, current_keyword, "keyword"));
				}
			}

			// Same shape as the keyword loop but builds FunctionCompletion objects with the
			// "function" label. A name present in both lists yields two completions, one of each
			// kind, both carrying the same description.
			for (int i = 0; i < SqlWords.functions.size(); i++) {
				String current_keyword = (String) SqlWords.functions.get(i);
				if (descriptions.containsKey(current_keyword)) {
					// The map value is cast to String, which holds because every put in the static
					// block stores a String literal.
					defaultCompletions.add(new FunctionCompletion(provider, current_keyword, "function",
							(String) descriptions.get(current_keyword)));
				} else {
					// A function name without a map entry still becomes a completion, only without
					// description text.
					defaultCompletions.add(new FunctionCompletion(provider, current_keyword, "function"));
				}
			}

			// The bound is the hint array's length, so optimizerHintDescriptions must be at least
			// as long. With, say, 3 keywords and 2 functions, the list ends with 3 + 2 + 13 = 18
			// entries.
			for (int i = 0; i < SqlKeywordCompletionProvider.optimizerHints.length; i++) {
				// Hints are built as KeywordCompletion with the "Optimizer hint" label. Their text
				// comes from the parallel array at the same index, never from the descriptions
				// map.
				defaultCompletions.add(new KeywordCompletion(provider, SqlKeywordCompletionProvider.optimizerHints[i],
						"Optimizer hint", SqlKeywordCompletionProvider.optimizerHintDescriptions[i]));
			}
		}
		// Returns the shared static list itself, not a copy. Anything a caller changes in it is
		// seen by every later call and every instance.
		return defaultCompletions;
	}
}
