/*
 * Typed list marker for ScoreEntry items; it adds no members.
 */
package com.garsalia.ytx.storage;

import com.garsalia.ytx.bean.ScoreEntry;

public final class GroupList extends BeanList<ScoreEntry> {

}
