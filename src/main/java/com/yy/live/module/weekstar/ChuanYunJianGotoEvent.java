package com.yy.live.module.weekstar;

/**
 * Posted by the slide action {@code chuanyunjian}: asks the room to open the chuanyunjian (week
 * star arrow) page.
 */
public class ChuanYunJianGotoEvent {
}
