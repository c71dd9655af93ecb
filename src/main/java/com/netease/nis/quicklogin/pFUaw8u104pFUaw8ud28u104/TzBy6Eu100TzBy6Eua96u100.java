/*
 * Two public static strings, both empty at first, that any code can overwrite as shared settings.
 */
package com.netease.nis.quicklogin.pFUaw8u104pFUaw8ud28u104;

/**
 * 参数配置类
 */

public final class TzBy6Eu100TzBy6Eua96u100{

    public static String TzBy6EĀTzBy6EખĀ = "";            //SDK版本号

    public static String pFUaw8ĄpFUaw8നĄ = "";          //易盾提供产品标识
}
