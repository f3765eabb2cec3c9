package edu.upenn.w4f.parser.html;

/**
 * Token literal values and constants.
 */
public interface HtmlParserConstants {

    /** 
     * End of File.
     */
    int EOF = 0;
    /**
     * RegularExpression Id.
     */
    int STAGO = 8;
    /**
     * RegularExpression Id.
     */
    int ETAGO = 9;
    /**
     * RegularExpression Id.
     */
    int PCDATA = 10;
    /**
     * RegularExpression Id.
     */
    int ANYTHING = 11;
    /**
     * RegularExpression Id.
     */
    int A = 12;
    /**
     * RegularExpression Id.
     */
    int ADDRESS = 13;
    /**
     * RegularExpression Id.
     */
    int APPLET = 14;
    /**
     * RegularExpression Id.
     */
    int AREA = 15;
    /**
     * RegularExpression Id.
     */
    int B = 16;
    /**
     * RegularExpression Id.
     */
    int BASE = 17;
    /**
     * RegularExpression Id.
     */
    int BASEFONT = 18;
    /**
     * RegularExpression Id.
     */
    int BGSOUND = 19;
    /**
     * RegularExpression Id.
     */
    int BIG = 20;
    /**
     * RegularExpression Id.
     */
    int BLINK = 21;
    /**
     * RegularExpression Id.
     */
    int BLOCKQUOTE = 22;
    /**
     * RegularExpression Id.
     */
    int BODY = 23;
    /**
     * RegularExpression Id.
     */
    int BR = 24;
    /**
     * RegularExpression Id.
     */
    int CAPTION = 25;
    /**
     * RegularExpression Id.
     */
    int CENTER = 26;
    /**
     * RegularExpression Id.
     */
    int CITE = 27;
    /**
     * RegularExpression Id.
     */
    int CODE = 28;
    /**
     * RegularExpression Id.
     */
    int COL = 29;
    /**
     * RegularExpression Id.
     */
    int COLGROUP = 30;
    /**
     * RegularExpression Id.
     */
    int COMMENT = 31;
    /**
     * RegularExpression Id.
     */
    int DD = 32;
    /**
     * RegularExpression Id.
     */
    int DFN = 33;
    /**
     * RegularExpression Id.
     */
    int DIR = 34;
    /**
     * RegularExpression Id.
     */
    int DIV = 35;
    /**
     * RegularExpression Id.
     */
    int DL = 36;
    /**
     * RegularExpression Id.
     */
    int DT = 37;
    /**
     * RegularExpression Id.
     */
    int EM = 38;
    /**
     * RegularExpression Id.
     */
    int EMBED = 39;
    /**
     * RegularExpression Id.
     */
    int FONT = 40;
    /**
     * RegularExpression Id.
     */
    int FORM = 41;
    /**
     * RegularExpression Id.
     */
    int FRAME = 42;
    /**
     * RegularExpression Id.
     */
    int FRAMESET = 43;
    /**
     * RegularExpression Id.
     */
    int H1 = 44;
    /**
     * RegularExpression Id.
     */
    int H2 = 45;
    /**
     * RegularExpression Id.
     */
    int H3 = 46;
    /**
     * RegularExpression Id.
     */
    int H4 = 47;
    /**
     * RegularExpression Id.
     */
    int H5 = 48;
    /**
     * RegularExpression Id.
     */
    int H6 = 49;
    /**
     * RegularExpression Id.
     */
    int HEAD = 50;
    /**
     * RegularExpression Id.
     */
    int HR = 51;
    /**
     * RegularExpression Id.
     */
    int HTML = 52;
    /**
     * RegularExpression Id.
     */
    int I = 53;
    /**
     * RegularExpression Id.
     */
    int ILAYER = 54;
    /**
     * RegularExpression Id.
     */
    int IFRAME = 55;
    /**
     * RegularExpression Id.
     */
    int IMG = 56;
    /**
     * RegularExpression Id.
     */
    int INPUT = 57;
    /**
     * RegularExpression Id.
     */
    int ISINDEX = 58;
    /**
     * RegularExpression Id.
     */
    int KBD = 59;
    /**
     * RegularExpression Id.
     */
    int KEYGEN = 60;
    /**
     * RegularExpression Id.
     */
    int LAYER = 61;
    /**
     * RegularExpression Id.
     */
    int LI = 62;
    /**
     * RegularExpression Id.
     */
    int LINK = 63;
    /**
     * RegularExpression Id.
     */
    int LISTING = 64;
    /**
     * RegularExpression Id.
     */
    int MAP = 65;
    /**
     * RegularExpression Id.
     */
    int MARQUEE = 66;
    /**
     * RegularExpression Id.
     */
    int MENU = 67;
    /**
     * RegularExpression Id.
     */
    int META = 68;
    /**
     * RegularExpression Id.
     */
    int MULTICOL = 69;
    /**
     * RegularExpression Id.
     */
    int NEXTID = 70;
    /**
     * RegularExpression Id.
     */
    int NOBR = 71;
    /**
     * RegularExpression Id.
     */
    int NOEMBED = 72;
    /**
     * RegularExpression Id.
     */
    int NOFRAMES = 73;
    /**
     * RegularExpression Id.
     */
    int NOSCRIPT = 74;
    /**
     * RegularExpression Id.
     */
    int OBJECT = 75;
    /**
     * RegularExpression Id.
     */
    int OL = 76;
    /**
     * RegularExpression Id.
     */
    int OPTION = 77;
    /**
     * RegularExpression Id.
     */
    int P = 78;
    /**
     * RegularExpression Id.
     */
    int PARAM = 79;
    /**
     * RegularExpression Id.
     */
    int PLAINTEXT = 80;
    /**
     * RegularExpression Id.
     */
    int PRE = 81;
    /**
     * RegularExpression Id.
     */
    int PROMPT = 82;
    /**
     * RegularExpression Id.
     */
    int S = 83;
    /**
     * RegularExpression Id.
     */
    int SAMP = 84;
    /**
     * RegularExpression Id.
     */
    int SCRIPT = 85;
    /**
     * RegularExpression Id.
     */
    int SELECT = 86;
    /**
     * RegularExpression Id.
     */
    int SERVER = 87;
    /**
     * RegularExpression Id.
     */
    int SMALL = 88;
    /**
     * RegularExpression Id.
     */
    int SPACER = 89;
    /**
     * RegularExpression Id.
     */
    int SPAN = 90;
    /**
     * RegularExpression Id.
     */
    int STRIKE = 91;
    /**
     * RegularExpression Id.
     */
    int STRONG = 92;
    /**
     * RegularExpression Id.
     */
    int STYLE = 93;
    /**
     * RegularExpression Id.
     */
    int SUB = 94;
    /**
     * RegularExpression Id.
     */
    int SUP = 95;
    /**
     * RegularExpression Id.
     */
    int TABLE = 96;
    /**
     * RegularExpression Id.
     */
    int TBODY = 97;
    /**
     * RegularExpression Id.
     */
    int TD = 98;
    /**
     * RegularExpression Id.
     */
    int TEXTAREA = 99;
    /**
     * RegularExpression Id.
     */
    int TFOOT = 100;
    /**
     * RegularExpression Id.
     */
    int TH = 101;
    /**
     * RegularExpression Id.
     */
    int THEAD = 102;
    /**
     * RegularExpression Id.
     */
    int TITLE = 103;
    /**
     * RegularExpression Id.
     */
    int TR = 104;
    /**
     * RegularExpression Id.
     */
    int TT = 105;
    /**
     * RegularExpression Id.
     */
    int U = 106;
    /**
     * RegularExpression Id.
     */
    int UL = 107;
    /**
     * RegularExpression Id.
     */
    int VAR = 108;
    /**
     * RegularExpression Id.
     */
    int WBR = 109;
    /**
     * RegularExpression Id.
     */
    int XMP = 110;
    /**
     * RegularExpression Id.
     */
    int UNKNOWN_TAG = 111;
    /**
     * RegularExpression Id.
     */
    int TAGC = 113;
    /**
     * RegularExpression Id.
     */
    int UNKNOWN_TAG_BIS = 114;
    /**
     * RegularExpression Id.
     */
    int TAGC_BIS = 116;
    /**
     * RegularExpression Id.
     */
    int INSIDE_TAG_ERROR = 117;
    /**
     * RegularExpression Id.
     */
    int MUST_BE_SKIPPED = 118;
    /**
     * RegularExpression Id.
     */
    int A_EQ = 119;
    /**
     * RegularExpression Id.
     */
    int ALPHA = 120;
    /**
     * RegularExpression Id.
     */
    int NUM = 121;
    /**
     * RegularExpression Id.
     */
    int ALPHANUM = 122;
    /**
     * RegularExpression Id.
     */
    int A_NAME = 123;
    /**
     * RegularExpression Id.
     */
    int CDATA = 125;

    /**
     * Lexical state.
     */
    int DEFAULT = 0;
    /**
     * Lexical state.
     */
    int IN_STRICT_COMMENT = 1;
    /**
     * Lexical state.
     */
    int IN_LOOSE_COMMENT = 2;
    /**
     * Lexical state.
     */
    int ANY = 3;
    /**
     * Lexical state.
     */
    int TAG = 4;
    /**
     * Lexical state.
     */
    int ATTLIST = 5;
    /**
     * Lexical state.
     */
    int ATTLIST_BIS = 6;
    /**
     * Lexical state.
     */
    int UNTIL_TAGC = 7;
    /**
     * Lexical state.
     */
    int ATTLIST2 = 8;
    /**
     * Lexical state.
     */
    int ATTRVAL = 9;
    /**
     * Lexical state.
     */
    int ATTCOMM = 10;

    /**
     * Literal token values.
     */
    String[] tokenImage = {
        "<EOF>",
        "<token of kind 1>",
        "\"<!--\"",
        "\"<!\"",
        "\"-->\"",
        "<token of kind 5>",
        "\">\"",
        "<token of kind 7>",
        "\"<\"",
        "\"</\"",
        "<PCDATA>",
        "<ANYTHING>",
        "\"a\"",
        "\"address\"",
        "\"applet\"",
        "\"area\"",
        "\"b\"",
        "\"base\"",
        "\"basefont\"",
        "\"bgsound\"",
        "\"big\"",
        "\"blink\"",
        "\"blockquote\"",
        "\"body\"",
        "\"br\"",
        "\"caption\"",
        "\"center\"",
        "\"cite\"",
        "\"code\"",
        "\"col\"",
        "\"colgroup\"",
        "\"comment\"",
        "\"dd\"",
        "\"dfn\"",
        "\"dir\"",
        "\"div\"",
        "\"dl\"",
        "\"dt\"",
        "\"em\"",
        "\"embed\"",
        "\"font\"",
        "\"form\"",
        "\"frame\"",
        "\"frameset\"",
        "\"h1\"",
        "\"h2\"",
        "\"h3\"",
        "\"h4\"",
        "\"h5\"",
        "\"h6\"",
        "\"head\"",
        "\"hr\"",
        "\"html\"",
        "\"i\"",
        "\"ilayer\"",
        "\"iframe\"",
        "<IMG>",
        "\"input\"",
        "\"isindex\"",
        "\"kbd\"",
        "\"keygen\"",
        "\"layer\"",
        "\"li\"",
        "\"link\"",
        "\"listing\"",
        "\"map\"",
        "\"marquee\"",
        "\"menu\"",
        "\"meta\"",
        "\"multicol\"",
        "\"nextid\"",
        "\"nobr\"",
        "\"noembed\"",
        "<NOFRAMES>",
        "\"noscript\"",
        "\"object\"",
        "\"ol\"",
        "\"option\"",
        "\"p\"",
        "\"param\"",
        "\"plaintext\"",
        "\"pre\"",
        "\"prompt\"",
        "\"s\"",
        "\"samp\"",
        "\"script\"",
        "\"select\"",
        "\"server\"",
        "\"small\"",
        "\"spacer\"",
        "\"span\"",
        "\"strike\"",
        "\"strong\"",
        "\"style\"",
        "\"sub\"",
        "\"sup\"",
        "\"table\"",
        "\"tbody\"",
        "\"td\"",
        "\"textarea\"",
        "\"tfoot\"",
        "\"th\"",
        "\"thead\"",
        "\"title\"",
        "\"tr\"",
        "\"tt\"",
        "\"u\"",
        "\"ul\"",
        "\"var\"",
        "\"wbr\"",
        "\"xmp\"",
        "\"\"",
        "<token of kind 112>",
        "\">\"",
        "\"\"",
        "<token of kind 115>",
        "\">\"",
        "\"\"",
        "<MUST_BE_SKIPPED>",
        "<A_EQ>",
        "<ALPHA>",
        "<NUM>",
        "<ALPHANUM>",
        "<A_NAME>",
        "\"\"",
        "<CDATA>",
        "<token of kind 126>",
        "<token of kind 127>",
        "\"--\"",
    };

}
