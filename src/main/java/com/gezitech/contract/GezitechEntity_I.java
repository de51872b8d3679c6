package com.gezitech.contract;

import java.io.Serializable;

/**
 * 实体接口：列表里的条目，可作为 Serializable 放进 Intent。
 */
public interface GezitechEntity_I extends Serializable {
}
