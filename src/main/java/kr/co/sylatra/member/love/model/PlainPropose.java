package kr.co.sylatra.member.love.model;

/**
 * 기본 프로포즈
 */
public class PlainPropose extends ProposeBase {
}
