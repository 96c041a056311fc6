/*
 * Static lookup tables for a photo-taking flow: 15 body parts or treatment categories, each with a
 * display name and an id, and for each part a list of shooting positions with names and ids, plus
 * drawable resource ids for a guide image and a frame. Every table is a set of parallel arrays
 * matched by index. The part index selects a row of partName, partId and the four all* tables, and
 * within that row one position index selects a name, an id, an image and a frame. A separate
 * triple of arrays lists three time points. All tables are public or package-reachable static
 * arrays that every caller shares, and getPartHash is the only method.
 */
package com.galvito.postoperative.ui.project;

import com.galvito.postoperative.R;

import java.util.HashMap;

/*
    拍照部位数据
 */
public class PhotoCommon {
   /**
    * Display names for the 15 parts; an entry's index is the part index for partId and the all*
    * tables below, e.g. index 2 "鼻部" selects the bibu arrays, and the last entry "自定义" selects the
    * limb arrays.
    */
   public static  String partName[] =  {"面部轮廓", "眼部", "鼻部", "唇部", "下巴", "胸部","玻尿酸","肉毒素",
            "皮肤管理","抗皱紧致","腰腹","臀部","大腿","小腿","自定义"};
   /**
    * Part ids matched to partName by index; reordering this array, partName or any all* table on
    * its own pairs a name with the wrong id or positions.
    */
   public static  String partId[] =  {"100000626000008", "100000626000010", "100000626000009", "100000626000012", "100000626000040", "100000626000030"
   ,"100000626000037","100000626000013","100000626000039","100000626000041","100000626000029","100000626000042","100000626000032","100000626000033","100000888000002"} ;

    /**
     * Creates a new HashMap on every call and returns it with no entries; nothing is cached, so
     * entries a caller adds are not seen by later calls.
     */
    public static HashMap<String, String> getPartHash() {

        HashMap<String, String> map = new HashMap<>();

        return map;
    }

    // 玻尿酸拍照数据
    private static int[] boniaosuanImageIds = {R.mipmap.image_boniaosuan_01, R.mipmap.image_boniaosuan_02,
            R.mipmap.image_boniaosuan_03, R.mipmap.image_boniaosuan_04, R.mipmap.image_boniaosuan_05};

    /**
     * Five frames paired by index with the five images above. The position arrays of this part
     * hold 12 entries, so positions 5 to 11 have no image or frame, and indexing these arrays at 5
     * throws ArrayIndexOutOfBoundsException.
     */
    private static int[] boniaosuanFrameIds = {R.mipmap.image_boniaosuan_frame_01,
            R.mipmap.image_boniaosuan_frame_02, R.mipmap.image_boniaosuan_frame_03,
            R.mipmap.image_boniaosuan_frame_04, R.mipmap.image_boniaosuan_frame_05};

    /**
     * Twelve names: the first five are fixed angles that line up with the five images, and the
     * rest are custom slots.
     */
    private static String[] boniaosuanPositionName = {"左侧","左斜","正面","右斜","右侧","自定义","自定义","自定义","自定义","自定义","自定义","自定义"};
    /**
     * Ids paired with the names by index; here the suffixes rise from 2369 to 2380 in name order.
     */
    private static String[] boniaosuanPositionId = {"100000903002369", "100000903002370", "100000903002371",
            "100000903002372", "100000903002373", "100000903002374", "100000903002375","100000903002376", "100000903002377","100000903002378","100000903002379","100000903002380"};


    // 肉毒素拍照数据
    private static int[] roudusuImageIds = {R.mipmap.image_roudusu_01, R.mipmap.image_roudusu_02,
            R.mipmap.image_roudusu_03, R.mipmap.image_roudusu_04, R.mipmap.image_roudusu_05,
            R.mipmap.image_roudusu_06, R.mipmap.image_roudusu_07, R.mipmap.image_roudusu_08,
            R.mipmap.image_roudusu_09};

    /**
     * Nine frames matching the nine images: indices 0 to 4 are distinct, and indices 5 to 8 all
     * reuse frame_06, so the four expression shots share one frame.
     */
    private static int[] roudusuFrameIds = {R.mipmap.image_roudusu_frame_01, R.mipmap.image_roudusu_frame_02,
            R.mipmap.image_roudusu_frame_03, R.mipmap.image_roudusu_frame_04, R.mipmap.image_roudusu_frame_05,
            R.mipmap.image_roudusu_frame_06, R.mipmap.image_roudusu_frame_06, R.mipmap.image_roudusu_frame_06,
            R.mipmap.image_roudusu_frame_06};

    /**
     * Indices 5 to 8 are the expression shots that have images; indices 9 to 11 are custom slots
     * with no image or frame.
     */
    private static String[] roudusuPositionName = {"左侧", "左斜", "正面", "右斜", "右侧",
            "皱眉", "挑眉", "大笑", "咬牙","自定义","自定义","自定义"};
    /**
     * Ids are not in numeric order: index 0 "左侧" maps to ...007 and index 5 "皱眉" to ...001, so the
     * pairing holds only by index and sorting this array would break it.
     */
    private static String[] roudusuPositionId = {"100000795000007", "100000795000006", "100000795000005",
            "100000795000008", "100000795000009", "100000795000001", "100000795000002", "100000795000003",
            "100000795000004","100000795000010","100000795000011", "100000795000012"};

    // 皮肤拍照数据
    private static int[] pifuImageIds = {R.mipmap.image_boniaosuan_01, R.mipmap.image_boniaosuan_02,
            R.mipmap.image_boniaosuan_03, R.mipmap.image_boniaosuan_04, R.mipmap.image_boniaosuan_05};

    /**
     * Uses the same image and frame resources as the boniaosuan arrays, so both parts show the
     * same pictures, but in separate array objects, so a write to one does not change the other.
     */
    private static int[] pifuFrameIds = {R.mipmap.image_boniaosuan_frame_01,
            R.mipmap.image_boniaosuan_frame_02, R.mipmap.image_boniaosuan_frame_03,
            R.mipmap.image_boniaosuan_frame_04, R.mipmap.image_boniaosuan_frame_05};

    /**
     * Same twelve names as the boniaosuan list.
     */
    private static String[] pifuPositionName = {"左侧","左斜","正面","右斜","右侧","自定义","自定义","自定义","自定义","自定义","自定义","自定义"};
    /**
     * Same suffixes 2369 to 2380 as the boniaosuan ids, with a different prefix, so the id alone
     * still tells the two parts apart.
     */
    private static String[] pifuPositionId = {"100000905002369", "100000905002370", "100000905002371",
            "100000905002372", "100000905002373", "100000905002374", "100000905002375", "100000905002376",
            "100000905002377","100000905002378","100000905002379","100000905002380"};

    // 鼻部拍照数据
    private static int[] bibuImageIds = {R.mipmap.image_bibu_01,
            R.mipmap.image_bibu_02, R.mipmap.image_bibu_03,
            R.mipmap.image_bibu_04, R.mipmap.image_bibu_05,
            R.mipmap.image_bibu_06, R.mipmap.image_bibu_07,
            R.mipmap.image_bibu_08, R.mipmap.image_bibu_09
    };

    /**
     * Nine distinct frames, one for each of the nine images.
     */
    private static int[] bibuFrameIds = {R.mipmap.image_bibu_frame_01, R.mipmap.image_bibu_frame_02,
            R.mipmap.image_bibu_frame_03, R.mipmap.image_bibu_frame_04, R.mipmap.image_bibu_frame_05,
            R.mipmap.image_bibu_frame_06, R.mipmap.image_bibu_frame_07, R.mipmap.image_bibu_frame_08,
            R.mipmap.image_bibu_frame_09};


    /**
     * Indices 5 to 8 are elevation and depression angles that have images; indices 9 to 11 are
     * custom.
     */
    private static String[] bibuPositionName = {"左侧", "左斜", "正面", "右斜", "右侧",
                                         "仰角30°", "仰角60°", "俯角30°", "俯角60°","自定义","自定义","自定义"};
    /**
     * Ids follow the names by index, not by value: index 7 "俯角30°" maps to ...009, while index 9
     * "自定义" maps to ...008.
     */
    private static String[] bibuPositionId = {"100000791000003", "100000791000002", "100000791000001",
            "100000791000004", "100000791000005", "100000791000006", "100000791000007",
            "100000791000009", "100000791000010","100000791000008","100000791000011","100000791000012"};


    // 眼部拍照数据
    private static int[] yanbuImageIds = {R.mipmap.image_yanbu_01, R.mipmap.image_yanbu_02,
            R.mipmap.image_yanbu_03, R.mipmap.image_yanbu_04, R.mipmap.image_yanbu_05,
            R.mipmap.image_yanbu_06, R.mipmap.image_yanbu_07, R.mipmap.image_yanbu_08,
            R.mipmap.image_yanbu_09};

    /**
     * Nine frames; indices 5 to 8 reuse frame_06 for the four eye shots after the five angles.
     */
    private static int[] yanbuFrameIds = {R.mipmap.image_yanbu_frame_01, R.mipmap.image_yanbu_frame_02,
            R.mipmap.image_yanbu_frame_03, R.mipmap.image_yanbu_frame_04, R.mipmap.image_yanbu_frame_05,
            R.mipmap.image_yanbu_frame_06, R.mipmap.image_yanbu_frame_06, R.mipmap.image_yanbu_frame_06,
            R.mipmap.image_yanbu_frame_06};

    /**
     * Declared before its names array, unlike most parts; declaration order between the two does
     * not matter because both are read only by index.
     */
    private static String[] yanbuPositionId = {"100000792000001", "100000792000002", "100000792000003",
            "100000792000004", "100000792000005", "100000792000006", "100000792000007", "100000792000008",
            "100000792000009","100000792000010","100000792000011","100000792000012"};

    /**
     * Indices 5 to 8 are eye shots that have images; 9 to 11 are custom.
     */
    private static String[] yanbuPositionName = {"左侧", "左斜", "正面", "右斜", "右侧",
                                              "闭眼", "眯眼", "向下看", "向上看","自定义","自定义","自定义"};

    // 下巴拍照数据
    private static int[] xiabaImageIds = {R.mipmap.image_xiaba_01, R.mipmap.image_xiaba_02,
            R.mipmap.image_xiaba_03, R.mipmap.image_xiaba_04, R.mipmap.image_xiaba_05,
            R.mipmap.image_xiaba_06, R.mipmap.image_xiaba_07, R.mipmap.image_xiaba_08};

    /**
     * Eight frames matching eight images; indices 5 to 7 reuse frame_06 for "微笑", "大笑" and "咬牙",
     * and positions 8 to 11 have none.
     */
    private static int[] xiabaFrameIds = {R.mipmap.image_xiaba_frame_01, R.mipmap.image_xiaba_frame_02,
            R.mipmap.image_xiaba_frame_03, R.mipmap.image_xiaba_frame_04, R.mipmap.image_xiaba_frame_05,
            R.mipmap.image_xiaba_frame_06, R.mipmap.image_xiaba_frame_06, R.mipmap.image_xiaba_frame_06};


    /**
     * Ids ascend with the index, suffixes 2369 to 2380.
     */
    private static String[] xiabaPositionId = {"100000906002369", "100000906002370", "100000906002371",
            "100000906002372", "100000906002373", "100000906002374", "100000906002375", "100000906002376",
             "100000906002377","100000906002378","100000906002379","100000906002380"};
    /**
     * Four custom slots here, from index 8, the first index with no image.
     */
    private static String[] xiabaPositionName = {"左侧", "左斜", "正面", "右斜", "右侧",
                                              "微笑","大笑","咬牙","自定义","自定义","自定义","自定义"};

    // 面部拍照数据
    private static int[] mianbuImageIds = {R.mipmap.image_mianbu_01, R.mipmap.image_mianbu_02,
            R.mipmap.image_mianbu_03, R.mipmap.image_mianbu_04, R.mipmap.image_mianbu_05,
            R.mipmap.image_mianbu_06, R.mipmap.image_mianbu_07, R.mipmap.image_mianbu_08,
            R.mipmap.image_mianbu_09,R.mipmap.image_mianbu_10,R.mipmap.image_mianbu_11};

    /**
     * Eleven frames, the most of any part; indices 5 to 10 share frame_06, so only position 11
     * lacks an image and a frame.
     */
    private static int[] mianbuFrameIds = {R.mipmap.image_mianbu_frame_01, R.mipmap.image_mianbu_frame_02,
            R.mipmap.image_mianbu_frame_03, R.mipmap.image_mianbu_frame_04, R.mipmap.image_mianbu_frame_05,
            R.mipmap.image_mianbu_frame_06, R.mipmap.image_mianbu_frame_06, R.mipmap.image_mianbu_frame_06,
            R.mipmap.image_mianbu_frame_06, R.mipmap.image_mianbu_frame_06, R.mipmap.image_mianbu_frame_06};

    /**
     * As with bibu, index 0 "左侧" maps to ...003 and index 2 "正面" to ...001.
     */
    private static String[] mianbuPositionId = {"100000790000003", "100000790000002", "100000790000001",
            "100000790000004", "100000790000005", "100000790000006", "100000790000007", "100000790000008",
            "100000790000009","100000790000010","100000790000011","100000790000012"};
    /**
     * Only one custom slot, at index 11.
     */
    private static String[] mianbuPositionName = {"左侧", "左斜", "正面", "右斜", "右侧",
                                            "背面","皱眉","挑眉","微笑","大笑","咬牙","自定义"};

    // 胸部拍照数据
    private static int[] xiongbuImageIds = {R.mipmap.image_xiongbu_01, R.mipmap.image_xiongbu_02,
            R.mipmap.image_xiongbu_03, R.mipmap.image_xiongbu_04, R.mipmap.image_xiongbu_05,
            R.mipmap.image_xiongbu_06};

    /**
     * Six distinct frames, one for each of the six images.
     */
    private static int[] xiongbuFrameIds = {R.mipmap.image_xiongbu_frame_01, R.mipmap.image_xiongbu_frame_02,
            R.mipmap.image_xiongbu_frame_03, R.mipmap.image_xiongbu_frame_04, R.mipmap.image_xiongbu_frame_05,
            R.mipmap.image_xiongbu_frame_06};

    /**
     * The first three ids run backward: index 0 "左侧" gets ...2371 and index 2 "正面" gets ...2369,
     * the reverse of the boniaosuan ids.
     */
    private static String[] xiongbuPositionId = {"100000896002371", "100000896002370", "100000896002369",
            "100000896002372","100000896002373","100000896002374","100000896002375","100000896002376","100000896002377","100000896002378","100000896002379","100000896002380"};
    /**
     * Index 5 "背面" is the last position that has an image; 6 to 11 are custom.
     */
    private static String[] xiongbuPositionName = {"左侧", "左斜", "正面", "右斜", "右侧",
            "背面","自定义","自定义","自定义","自定义","自定义","自定义"};


    // 唇部拍照数据
    private static int[] chunbuImageIds = {R.mipmap.image_chunbu_01, R.mipmap.image_chunbu_02,
            R.mipmap.image_chunbu_03, R.mipmap.image_chunbu_04, R.mipmap.image_chunbu_05,
            R.mipmap.image_chunbu_06, R.mipmap.image_chunbu_07, R.mipmap.image_chunbu_08,
            R.mipmap.image_chunbu_09};
    /**
     * Nine frames; indices 5 to 8 reuse frame_06 for the four mouth shots.
     */
    private static int[] chunbuFrameIds = {R.mipmap.image_chunbu_frame_01, R.mipmap.image_chunbu_frame_02,
            R.mipmap.image_chunbu_frame_03, R.mipmap.image_chunbu_frame_04, R.mipmap.image_chunbu_frame_05,
            R.mipmap.image_chunbu_frame_06, R.mipmap.image_chunbu_frame_06, R.mipmap.image_chunbu_frame_06,
            R.mipmap.image_chunbu_frame_06};


    /**
     * Ids ascend with the index, 001 to 012.
     */
    private static String[] chunbuPositionId = {"100000794000001", "100000794000002", "100000794000003",
            "100000794000004", "100000794000005", "100000794000006", "100000794000007", "100000794000008",
            "100000794000009","100000794000010","100000794000011","100000794000012"};
    /**
     * Indices 5 to 8 are mouth shots that have images; 9 to 11 are custom.
     */
    private static String[] chunbuPositionName = {"左侧", "左斜", "正面", "右斜", "右侧",
                                                  "微笑","大笑","微张嘴","嘟嘴","自定义","自定义","自定义"};


    // 抗皱紧致拍照数据
    private static int[] kangzhouImageIds = {R.mipmap.image_boniaosuan_01, R.mipmap.image_boniaosuan_02,
            R.mipmap.image_boniaosuan_03, R.mipmap.image_boniaosuan_04, R.mipmap.image_boniaosuan_05};

    /**
     * Uses the boniaosuan image and frame resources again, in its own arrays, so it shows the same
     * five pictures.
     */
    private static int[] kangzhouFrameIds = {R.mipmap.image_boniaosuan_frame_01,
            R.mipmap.image_boniaosuan_frame_02, R.mipmap.image_boniaosuan_frame_03,
            R.mipmap.image_boniaosuan_frame_04, R.mipmap.image_boniaosuan_frame_05};

    /**
     * Same twelve names as the boniaosuan and pifu lists.
     */
    private static String[] kangzhouPositionName = {"左侧","左斜","正面","右斜","右侧","自定义","自定义","自定义","自定义","自定义","自定义","自定义"};
    /**
     * Suffixes 2369 to 2380 in name order, with this part's own prefix.
     */
    private static String[] kangzhouPositionId = {"100000907002369", "100000907002370", "100000907002371",
            "100000907002372", "100000907002373", "100000907002374", "100000907002375","100000907002376", "100000907002377","100000907002378","100000907002379","100000907002380"};

    // 腰腹拍照数据
    private static int[] yaofuImageIds = {R.mipmap.image_yaofu_01, R.mipmap.image_yaofu_02,
            R.mipmap.image_yaofu_03, R.mipmap.image_yaofu_04, R.mipmap.image_yaofu_05, R.mipmap.image_yaofu_06};

    /**
     * Six distinct frames for the six images.
     */
    private static int[] yaofuFrameIds = {R.mipmap.image_yaofu_frame_01, R.mipmap.image_yaofu_frame_02,
            R.mipmap.image_yaofu_frame_03, R.mipmap.image_yaofu_frame_04, R.mipmap.image_yaofu_frame_05,
            R.mipmap.image_yaofu_frame_06};
    /**
     * Five angles and "背面" have images; the six custom slots do not.
     */
    private static String[] yaofuPositionName = {"左侧", "左斜", "正面", "右斜", "右侧", "背面","自定义","自定义","自定义","自定义","自定义","自定义"};
    /**
     * Like the xiongbu ids, the first three are reversed: "左侧" gets ...2371 and "正面" gets ...2369.
     */
    private static String[] yaofuPositionId = {"100000895002371", "100000895002370", "100000895002369",
            "100000895002372", "100000895002373", "100000895002374", "100000895002375","100000895002376", "100000895002377","100000895002378","100000895002379","100000895002380"};


    // 臀部拍照数据
    private static int[] tunImageIds = {R.mipmap.image_tun_01, R.mipmap.image_tun_02,
            R.mipmap.image_tun_03, R.mipmap.image_tun_04, R.mipmap.image_tun_05, R.mipmap.image_tun_06};

    /**
     * One shared frame_normal resource fills all six slots, so every tun position shows the same
     * frame.
     */
    private static int[] tunFrameIds = {R.mipmap.image_tun_frame_normal, R.mipmap.image_tun_frame_normal,
            R.mipmap.image_tun_frame_normal, R.mipmap.image_tun_frame_normal, R.mipmap.image_tun_frame_normal,
            R.mipmap.image_tun_frame_normal};

    /**
     * Five angles and "背面" match the six images; 6 to 11 are custom.
     */
    private static String[] tunPositionName = {"左侧", "左斜", "正面", "右斜", "右侧", "背面","自定义","自定义","自定义","自定义","自定义","自定义"};

      /**
       * Suffixes rise with the index, starting at 2369 for "左侧".
       */
      private static String[] tunPositionId = {"100000908002369", "100000908002370", "100000908002371",
            "100000908002372", "100000908002373", "100000908002374", "100000908002375","100000908002376", "100000908002377","100000908002378","100000908002379","100000908002380"};

    // 大腿拍照数据
    private static int[] datuiImageIds = {R.mipmap.image_datui_01, R.mipmap.image_datui_02,
            R.mipmap.image_datui_03, R.mipmap.image_datui_04, R.mipmap.image_datui_05, R.mipmap.image_datui_06};

    /**
     * All six slots use the single frame_normal resource.
     */
    private static int[] datuiFrameIds = {R.mipmap.image_datui_frame_normal, R.mipmap.image_datui_frame_normal,
            R.mipmap.image_datui_frame_normal, R.mipmap.image_datui_frame_normal, R.mipmap.image_datui_frame_normal,
            R.mipmap.image_datui_frame_normal};

    /**
     * Same six imaged positions as tun.
     */
    private static String[] datuiPositionName = {"左侧", "左斜", "正面", "右斜", "右侧", "背面","自定义","自定义","自定义","自定义","自定义","自定义"};
    /**
     * Suffixes 2369 to 2380 in name order.
     */
    private static String[] datuiPositionId = {"100000898002369", "100000898002370", "100000898002371",
            "100000898002372", "100000898002373", "100000898002374", "100000898002375","100000898002376",
            "100000898002377","100000898002378","100000898002379","100000898002380"};

    // 小腿拍照数据
    private static int[] xiaotuiImageIds = {R.mipmap.image_xiaotui_01, R.mipmap.image_xiaotui_02,
            R.mipmap.image_xiaotui_03, R.mipmap.image_xiaotui_04, R.mipmap.image_xiaotui_05, R.mipmap.image_xiaotui_06};

    /**
     * All six slots use the single frame_normal resource.
     */
    private static int[] xiaotuiFrameIds = {R.mipmap.image_xiaotui_frame_normal, R.mipmap.image_xiaotui_frame_normal,
            R.mipmap.image_xiaotui_frame_normal, R.mipmap.image_xiaotui_frame_normal, R.mipmap.image_xiaotui_frame_normal,
            R.mipmap.image_xiaotui_frame_normal};

    /**
     * Same six imaged positions as tun and datui.
     */
    private static String[] xiaotuiPositionName = {"左侧", "左斜", "正面", "右斜", "右侧", "背面","自定义","自定义","自定义","自定义","自定义","自定义"};
    /**
     * Suffixes 2369 to 2380 in name order.
     */
    private static String[] xiaotuiPositionId = {"100000899002369", "100000899002370", "100000899002371",
            "100000899002372", "100000899002373", "100000899002374", "100000899002375","100000899002376", "100000899002377","100000899002378","100000899002379","100000899002380"};


    // 肢体拍照数据
    public static int[] limbImageIds = {R.mipmap.take_photos_custom, R.mipmap.take_photos_custom,
            R.mipmap.take_photos_custom, R.mipmap.take_photos_custom, R.mipmap.take_photos_custom,
            R.mipmap.take_photos_custom};

    /**
     * Public, unlike the other parts' arrays, so callers can read the limb tables directly as well
     * as through index 14 of the all* tables, and both routes reach the same array objects.
     */
    public static int[] limbFrameIds = {R.mipmap.take_photos_custom_frame, R.mipmap.take_photos_custom_frame,
            R.mipmap.take_photos_custom_frame, R.mipmap.take_photos_custom_frame, R.mipmap.take_photos_custom_frame,
            R.mipmap.take_photos_custom_frame};

    /**
     * Twelve ids paired by index with limbPositionName.
     */
    public static String[] limbPositionId = {"100000887000663", "100000887000664", "100000887000665",
            "100000887000666", "100000887000667", "100000887000668", "100000887000669","100000887000670",
            "100000887000671","100000887000672","100000887000673","100000887000674"};
    /**
     * Generic "角度1" to "角度6" fill the six imaged slots; 6 to 11 are custom.
     */
    public static String[] limbPositionName = {"角度1", "角度2", "角度3", "角度4", "角度5", "角度6","自定义","自定义","自定义","自定义","自定义","自定义"};


    // 以下数组的顺序与 partName 对应
    public static String[][] allPositionName = {mianbuPositionName, yanbuPositionName, bibuPositionName,
            chunbuPositionName, xiabaPositionName, xiongbuPositionName,
            boniaosuanPositionName, roudusuPositionName, pifuPositionName,
            kangzhouPositionName,yaofuPositionName,tunPositionName,datuiPositionName,xiaotuiPositionName,limbPositionName};

    /**
     * The all* tables are declared after every per-part array because static fields are set in
     * textual order; moved above them, they would capture null elements. They hold references, not
     * copies, so allPositionId[2] is bibuPositionId itself, and allPositionName above follows the
     * same part order.
     */
    public static String[][] allPositionId = {mianbuPositionId, yanbuPositionId, bibuPositionId,
            chunbuPositionId, xiabaPositionId, xiongbuPositionId,
            boniaosuanPositionId, roudusuPositionId, pifuPositionId, kangzhouPositionId,
            yaofuPositionId,tunPositionId,datuiPositionId,xiaotuiPositionId,limbPositionId};


    /**
     * Inner lengths run from 5 to 11 while every position array has 12, e.g. allImageIds[6].length
     * is 5 but allPositionName[6].length is 12, so a loop over positions must be bounded by the
     * image array to avoid running past its end.
     */
    public static int[][] allImageIds = {mianbuImageIds, yanbuImageIds, bibuImageIds, chunbuImageIds,
            xiabaImageIds, xiongbuImageIds, boniaosuanImageIds, roudusuImageIds,
            pifuImageIds,kangzhouImageIds,yaofuImageIds,tunImageIds,datuiImageIds,xiaotuiImageIds,limbImageIds};

    /**
     * Each inner array has the same length as its allImageIds counterpart, so one bound covers
     * both.
     */
    public static int[][] allFrameIds = {mianbuFrameIds, yanbuFrameIds, bibuFrameIds, chunbuFrameIds, xiabaFrameIds,
            xiongbuFrameIds, boniaosuanFrameIds, roudusuFrameIds, pifuFrameIds,kangzhouFrameIds,
            yaofuFrameIds,tunFrameIds,datuiFrameIds,xiaotuiFrameIds,limbFrameIds};

    /**
     * Three time-point ids, paired by index with timePointName and timePointIcon.
     */
    public static String[] timePointId = {"100000626000002", "100000753000002", "100000754000002"};
    /**
     * Index 0 "术前", 1 "术后" and 2 "复诊" line up with the ids above.
     */
    public static String[] timePointName = {"术前", "术后", "复诊"};
    /**
     * One icon per time point, in the same index order as the names.
     */
    public static int[] timePointIcon = {R.mipmap.cloud_icon_before, R.mipmap.cloud_icon_after, R.mipmap.cloud_icon_return};
}
