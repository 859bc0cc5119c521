package com.norralia.gamesdk.util;

import com.norralia.gamesdk.log.Print;

public class ArrayUtil {


    /**
     * 向数组中添加元素
     *
     * @param oldStr      被操作的数组
     * @param insertIndex 要插入数组的位置
     * @param insertValue 被插入的值
     */
    public static String[] insertElement(String[] oldStr, int insertIndex, String insertValue) {

        // The scan only checks that insertIndex lies in 0..length, length itself appending; any
        // other index leaves index at -1.
        int index = -1;
        for (int i = 0; i <= oldStr.length; i++) {
            if (i == insertIndex) {
                index = i;
                break;
            }
        }
        Print.out("saveDataToXML==获取保存了用户计数insert "+index+oldStr.length);
        // The result is always one slot longer. When index is -1 it is returned with every slot
        // null, so the old elements are not carried over.
        String[] newStr = new String[oldStr.length + 1];
        if (index != -1) {
            System.arraycopy(oldStr, 0, newStr, 0, index);
            // Elements before index are copied, those at index and after shifted one on. For
            // example, {a,b,c} with index 1 and value x gives {a,x,b,c}.
            for (int i = oldStr.length - 1; i >= index; i--) {
                newStr[i + 1] = oldStr[i];
            }//此循环完成后，下标为index的位置会空闲出来，这就是新单元
            newStr[index] = insertValue;
            return newStr;
        } else {
            return newStr;
        }
    }


    /**
     * 向数组中添加元素，数组长度不变，原最后一个元素被丢弃
     *
     * @param oldStr      被操作的数组
     * @param insertIndex 要插入数组的位置
     * @param insertValue 被插入的值
     */
    public static String[] insertElement2(String[] oldStr, int insertIndex, String insertValue) {

        int index = -1;
        for (int i = 0; i < oldStr.length; i++) {
            if (i == insertIndex) {
                index = i;
                break;
            }
        }
        Print.out("saveDataToXML==获取保存了用户计数insert "+index+oldStr.length);
        // The result has the same length as the input. The old last element is not copied.
        String[] newStr = new String[oldStr.length];
        if (index != -1) {
            System.arraycopy(oldStr, 0, newStr, 0, index);
            for (int i = oldStr.length - 2; i >= index; i--) {
                newStr[i + 1] = oldStr[i];
            }//此循环完成后，下标为index的位置会空闲出来，这就是新单元
            newStr[index] = insertValue;
            return newStr;
        } else {
            return newStr;
        }
    }

    /**
     * 删除一个元素，后面的元素前移，最后一位置为null
     */
    public static String[] deleteElement(String[] str, String element) {
        // This changes the passed array in place and returns that same reference. Only the first
        // match is removed.
        int index = searchElement(str, element);
        if (index != -1) {
            for (int i = index; i < str.length - 1; i++) {
                str[i] = str[i + 1];
            }
            str[str.length - 1] = null;
            return str;
        } else {
            System.out.println("对不起，您删除的元素不存在！");
            return str;
        }
    }

    /**
     * 查找元素的位置，不存在时返回-1
     */
    public static int searchElement(String[] str, String element) {
        int index = 0;
        boolean temp = false;
        for (int i = 0; i < str.length; i++) {
            // Null slots are skipped, so searching for a null element always returns -1.
            if (str[i] != null && str[i].equals(element)) {
                temp = true;
                index = i;
                break;
            }
        }
        if (temp) {
            return index;
        } else {
            return -1;
        }
    }

}
