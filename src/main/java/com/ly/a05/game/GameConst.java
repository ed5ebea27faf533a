/*
 * Collects fixed data for the game: level exam configuration strings, pairs of prop name and
 * description, mode descriptions, help and about text, resource root and folder names, option keys
 * and color values. The exam configuration strings share one layout. Entries are separated by '#',
 * and most are a token and a number joined by '|'. The last entry is either a '|'-separated list
 * of numbers or the text 'null'. Nothing here holds state; every member is a static final value.
 */
package com.ly.a05.game;

/**
 * Has no instance fields or methods, so all use goes through its static members.
 */
public class GameConst
{
    //关卡考试方式
    public static final String[] LEVEL_EXAM_CFG = 
        {
            "0a|0#1a|1#2a|2#3a|3#4a|4#5a|5#6a|6#7a|7#4|5|6|7|1",
            "0a|0#1a|1#2a|2#3a|3#4a|4#5a|5#6a|6#7a|7#null",
            "0a|0#1a|1#2a|2#3a|3#4a|4#5a|5#6a|6#7a|7#8a|8#9a|9#10a|10#11a|11#12a|12#13a|13#14a|14#15a|15#16a|16#17a|17#18a|18#19a|19#8|9|10|11|12|13|14|15|16|17|18|19|2",
            
            "0b|0#1b|1#2b|2#3b|3#4b|4#5b|5#6b|6#7b|7#8b|8#9b|9#10b|10#11b|11#12b|12#13b|13#14b|14#15b|15#16b|16#17b|17#18b|18#19b|19#8|9|10|11|12|13|14|15|16|17|18|19|2",
            "0c|0#1c|1#2c|2#3c|3#4b|4#5b|5#6b|6#7b|7#8b|8#9b|9#10b|10#11b|11#12b|12#13b|13#14b|14#15b|15#16b|16#17b|17#18b|18#19b|19#4|5|6|7|8|9|10|11|12|13|14|15|16|17|18|19|6",
            "0c|0#1c|1#2c|2#3c|3#4b|4#5b|5#6b|6#7b|7#8b|8#9b|9#10b|10#11b|11#12b|12#13b|13#14b|14#15b|15#16b|16#17b|17#18b|18#19b|19#4|5|6|7|8|9|10|11|12|13|14|15|16|17|18|19|6",
            "0d|0#1d|1#2d|2#3d|3#4c|4#5c|5#6c|6#7c|7#8c|8#9c|9#10c|10#11c|11#12c|12#13c|13#14c|14#15c|15#16c|16#17c|17#18c|18#19c|19#4|5|6|7|8|9|10|11|12|13|14|15|16|17|18|19|6",
            "0d|0#1d|1#2d|2#3d|3#4c|4#5c|5#6c|6#7c|7#8c|8#9c|9#10c|10#11c|11#12c|12#13c|13#14c|14#15c|15#16c|16#17c|17#18c|18#19c|19#4|5|6|7|8|9|10|11|12|13|14|15|16|17|18|19|6",
            "0e|0#1e|1#2e|2#3e|3#4d|4#5d|5#6d|6#7d|7#8c|8#9c|9#10c|10#11c|11#12c|12#13c|13#14c|14#15c|15#16c|16#17c|17#18c|18#19c|19#8|9|10|11|12|13|14|15|16|17|18|19|2",
            
            "0b|0#0c|1#0d|2#null",
            "1b|0#1c|1#1d|2#null",
            "7b|0#7c|1#7d|2#null",
            "2b|0#2c|1#2d|2#null",
            "12a|0#12b|1#12c|2#null",
            "8a|0#8b|1#8c|2#null",
            "14b|0#16b|1#19b|2#null",
            "18a|0#18b|1#18c|2#null",
            "19a|0#19b|1#19c|2#null",
            "4b|0#4c|1#4d|2#null",
            "5b|0#5c|1#5d|2#null",
            "6b|0#6c|1#6d|2#null",
            "3b|0#3c|1#3d|2#null",
            "9a|0#9b|1#9c|2#null",
            "10a|0#10b|1#10c|2#null",
            "11a|0#11b|1#11c|2#null",
            "13a|0#13b|1#13c|2#null",
            "14a|0#14b|1#14c|2#null",
            "15a|0#15b|1#15c|2#null",
            "16a|0#16b|1#16c|2#null",
            "17a|0#17b|1#17c|2#null",
            "20a|0#null"
        };
    
    
    //道具
    public static final String[][] PROPS_INFO = 
        {
            {
                "去错机",
                "答题时去掉一个错误答案。"
            },
            {
                "百事通",
                "答题错误后显示正确答案。"
            },
            {
                "答题器",
                "答题时直接选择正确答案。"
            },
            {
                "3333",
                "33333"
            },
            {
                "4444",
                "44444"
            },
            {
                "5555",
                "55555"
            },
            {
                "6666",
                "66666"
            },
            {
                "7777",
                "77777"
            },
            {
                "8888",
                "88888"
            },
            {
                "9999",
                "99999"
            }
        };
    
    
    //模式描述
    public static final String[] MODE_DESCRIPTION = 
        {
            "从幼儿园到大学院士，在这里我们能看到我们学习的每个阶段。\n" + 
            "正所谓一份耕耘一份收获，同学们，加油！\n" + 
            "准备好了就赶快点击吧！",
            
            "如果你对某方面的知识非常的自信，那你一定要到这里试一试。\n" + 
            "每个人都有一个属于自己的天才之路！\n" + 
            "准备好了就赶快进入吧！",
            
            "这里有最全面的科目分类，有近4000道精挑细选的百科问答等着你来挑战。\n" + 
            "做当代的百科达人。\n" + 
            "准备好了就赶快进入吧！",
            
            "10分钟一次的有奖答题机会，可以得到更多的奖励换取更多的道具。\n" + 
            "答对越多，奖励越多！\n" + 
            "准备好了就赶快进入吧！"
        };
    
    
    public static final String FIRM = "LinkYun";
    public static final String PRO = "A03";
    
    /**
     * Matches the opening of each inline tag in TEST. A tag such as '<0xFFFF00>' continues with
     * six hex digits and '>' and sits in front of a run of text, and several tags may appear on
     * one line.
     */
    public static final String STYLE_TAG = "<0x";
    /**
     * An extension that already carries its leading dot, so it can be appended directly to a base
     * name.
     */
    public static final String EXAM = ".data";
    
    /**
     * Root names have no slash, unlike the FOLDER_ constants below. Those all begin with '/' so
     * they can be joined after another path part without adding a separator.
     */
    public static final String ROOT_SUBJECTS = "Subjects";
    public static final String ROOT_MUSIC = "Music";
    public static final String ROOT_SOUND = "Sound";
    
    public static final String FOLDER_MAINGAME = "/MainGame";
    
    public static final String FOLDER_MAP = "/Map";
    public static final String FOLDER_EXAM = "/Exam";
    public static final String FOLDER_LEVEL = "/StageLevel";
    public static final String FOLDER_DESCRIPTION = "/Description";
    public static final String FOLDER_TALK = "/Talk";
    
    public static final String FOLDER_LOADING = "/Loading";
    public static final String FOLDER_HONOR = "/Honor";
    public static final String FOLDER_STATISTICS = "/Statistics";
    
    public static final String FOLDER_MAINMENU = "/MainMenu";
    
    public static final String FOLDER_LOGO = "/Logo";
    
    public static final String FOLDER_PUBLIC = "/Public";
    
    public static final String FOLDER_ABOUT = "/About";
    public static final String FOLDER_HELP = "/Help";
    
    public static final String FOLDER_CG = "/Cg";
    
    public static final String FOLDER_OPTIONS = "/Options";
    
    public static final String FOLDER_ROLE = "/Role";
    public static final String FOLDER_SHOP = "/Shop";
    
    public static final String FOLDER_DATA = "/Data";
    
    /**
     * Option key names are all distinct, so values stored under them do not overwrite one another.
     */
    public static final String OPTIONS_SAVE = "Options";
    public static final String OPTIONS_MUSIC = "OptionsMusic";
    public static final String OPTIONS_SOUND = "OptionsSound";
    public static final String OPTIONS_CONCUSSION = "OptionsConcussion";
    
    public static final int COLOR0 = 0x77000000;
    
    public static final String LINK_URL = "http://www.baidu.com";
    
    /**
     * Five font colors, plus a sixth kept apart below. Each is a 32-bit literal with ff in the top
     * byte, while COLOR0 has 77 there.
     */
    public static final int FONT_COLOR1 = 0xfff2ffd6;
    public static final int FONT_COLOR2 = 0xff303030;
    public static final int FONT_COLOR3 = 0xff6c6c6c;
    public static final int FONT_COLOR4 = 0xffd4d4d4;
    public static final int FONT_COLOR5 = 0xfff9f9b0;
    
    public static final int FONT_COLOR6 = 0xffb2e5ff;
    
    /**
     * Line breaks are explicit '\n'. The second line holds a single space and a break, leaving a
     * near-empty line after the first sentence. The following sentences are concatenated without
     * breaks, so they form one paragraph.
     */
    public static final String HELP_CONTENTS = 
        "游戏中的所有操作都以单击点触方式\n" + 
        " \n" + 
        "游戏中的金币除了可以购买各种道具以外，还可以开启“天才训练营”和“全民大百科”的知识版块。" +
        "在升学模式中，每完成一个年级的考试或晋级下一个年级，都会有不错的金币奖励；" +
        "赚取金币最佳的办法就是参与每十分钟一次的“有奖问答”，" +
        "答对越多，奖励也会越多。\n";
    
    /**
     * Three lines, each ended by '\n': a heading line followed by two contact lines.
     */
    public static final String ABOUT_CONTENTS = "客服电话\n" +
        "010—55501234（甲方科技）\n" + 
        "010—55505678（乙方科技）\n";
    
    /**
     * Sample text for STYLE_TAG, with tags at line starts and mid-line. The last line has no
     * trailing '\n' and repeats tags several times along one long line.
     */
    public static final String TEST = 
        "<0xFFFFFF>白色<0xFF0000>红色<0x00FF00>绿色<0x0000FF>蓝色\n" + 
            "<0xFFFF00>一二三四五六七八九十\n" +
            "一二三四五<0xFF00FF>六七八九十\n" +
            "一二三四五<0x00FFFF>六七八九十\n" + 
            "<0xFFFF00>一二三四五六七八九十一二三四五<0xFF00FF>六七八九十一二三四五<0x00FFFF>六七八九十";
}
