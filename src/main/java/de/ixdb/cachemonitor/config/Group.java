/*
 * Forms one node of the navigator's folder tree: an array of servers and an array of child groups.
 * Each add or remove builds a new array instead of editing the old one, so an array a caller
 * obtained earlier keeps its old contents. Setters turn null into an empty array. Ordering and
 * display go by group name, ignoring case.
 */
package de.ixdb.cachemonitor.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A folder of the server navigator: servers and sub-groups. A JavaBean, written to config.xml by
 * UserPreferences with XMLEncoder.
 */
public class Group implements Comparable<Group>, Cloneable {

    private String groupName;
    /**
     * Starts empty rather than null, so add, remove and clone work on a fresh bean before
     * XMLDecoder sets anything.
     */
    private Server[] servers = new Server[0];
    private Group[] groups = new Group[0];

    public Group() {
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Server[] getServers() {
        return servers;
    }

    public void setServers(Server[] servers) {
        this.servers = servers == null ? new Server[0] : servers;
    }

    public Group[] getGroups() {
        return groups;
    }

    public void setGroups(Group[] groups) {
        this.groups = groups == null ? new Group[0] : groups;
    }

    public void addGroup(Group group) {
        // Copies into an array one element longer and puts the new item in the last slot.
        groups = Arrays.copyOf(groups, groups.length + 1);
        groups[groups.length - 1] = group;
    }

    public void addServer(Server server) {
        servers = Arrays.copyOf(servers, servers.length + 1);
        servers[servers.length - 1] = server;
    }

    public void remove(Group group) {
        List<Group> list = new ArrayList<Group>(Arrays.asList(groups));
        // Removes only the first element equal to the argument; Group has no equals of its own, so
        // the match is by identity.
        list.remove(group);
        groups = list.toArray(new Group[0]);
    }

    public void remove(Server server) {
        List<Server> list = new ArrayList<Server>(Arrays.asList(servers));
        list.remove(server);
        servers = list.toArray(new Server[0]);
    }

    /** A deep copy: the servers and sub-groups are cloned too. */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone shares both arrays with the original, so they are replaced below before the
        // copy is returned.
        Group copy = (Group) super.clone();
        copy.servers = new Server[servers.length];
        for (int i = 0; i < servers.length; i++) {
            copy.servers[i] = (Server) servers[i].clone();
        }
        copy.groups = new Group[groups.length];
        for (int i = 0; i < groups.length; i++) {
            // Recursion clones the whole subtree, down through every nested group.
            copy.groups[i] = (Group) groups[i].clone();
        }
        return copy;
    }

    @Override
    public int compareTo(Group other) {
        // A null name compares as "", so an unnamed group sorts before any named one, e.g. null
        // against "Servers" gives a negative result.
        String name = groupName == null ? "" : groupName;
        String otherName = other.groupName == null ? "" : other.groupName;
        return name.compareToIgnoreCase(otherName);
    }

    @Override
    public String toString() {
        return groupName;
    }
}
