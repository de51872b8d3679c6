/*
 * A plain ArrayList of entities that Response.asList fills and the adapters receive.
 */
package com.gezitech.entity;

import com.gezitech.contract.GezitechEntity_I;

import java.util.ArrayList;

public class PageList extends ArrayList<GezitechEntity_I> {
}
