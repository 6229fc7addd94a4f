/*
 * Exposes a public static array holding one attribute id constant.
 */
package kr.co.sylatra.member;

public final class StyleableIds
{
    public StyleableIds()
    {
    }

    public static final int attrIds[] = 
    {
        2130771968
    };
}
