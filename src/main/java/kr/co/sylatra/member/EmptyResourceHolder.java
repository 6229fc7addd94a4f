/*
 * Holds nothing: a final class with only an empty public constructor.
 */
package kr.co.sylatra.member;

public final class EmptyResourceHolder
{
    public EmptyResourceHolder()
    {
    }
}
