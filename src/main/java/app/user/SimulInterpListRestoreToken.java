/*
 * Supplies the List<SimulInterpListItem> runtime type that handleInfo uses to parse data.
 */
package app.user;

import com.selviro.ai.data.SimulInterpListItem;

import java.util.List;

import json.TypeHolder;

class SimulInterpListRestoreToken extends TypeHolder<List<SimulInterpListItem>> {
}
