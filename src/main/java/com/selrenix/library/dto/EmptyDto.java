package com.selrenix.library.dto;

/**
 * 用于没有返回值
 */
public class EmptyDto {

}
