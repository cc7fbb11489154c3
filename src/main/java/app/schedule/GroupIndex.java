// GroupIndex: seeds and clears the per-object GameState entries of the groups with flag bit 1 (SceneLoader does the work).
package app.schedule;

import app.schedule.engine.CityUnit;

final class GroupIndex {

    static void add(short groupId, int id, CityUnit unit) {
        SceneLoader.initObjectState(groupId, id, unit);
    }

    static void remove(short groupId, int id, CityUnit unit) {
        SceneLoader.clearObjectState(groupId, id, unit);
    }
}
