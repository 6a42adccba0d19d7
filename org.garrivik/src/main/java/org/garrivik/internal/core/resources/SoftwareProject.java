/*
 * Keeps the versions of a software project in insertion order, without duplicates as decided by
 * equals. Lookups by name build a throwaway version through the resource factory, give it the name
 * and compare it by equals, so they depend on how ProjectVersion.equals treats the name.
 */
package org.garrivik.internal.core.resources;

import java.util.ArrayList;

import org.garrivik.core.SpqrFactory;
import org.garrivik.core.resources.project.IProjectVersion;
import org.garrivik.core.resources.project.ISoftwareProject;

/**
 * @see org.garrivik.core.resources.project.ISoftwareProject
 */

public class SoftwareProject extends AbstractQualityElement implements ISoftwareProject {

    private ArrayList versionList = new ArrayList();
    
    public IProjectVersion[] getProjectVersions() {
        IProjectVersion[] versions = new IProjectVersion[versionList.size()];
        for (int i = 0; i < versions.length; i++) {
            versions[i] = (IProjectVersion)versionList.get(i);
        }
        return versions;
    }
    
    public boolean hasProjectVersions() {
        if (versionList != null && versionList.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns false without adding when an equal version is already listed.
     */
    public boolean addProjectVersion(IProjectVersion version) {
        if (containsVersion(version)) {
            return false;
        }

        return versionList.add(version);
    }

    public boolean removeProjectVersion(IProjectVersion version) {
        return versionList.remove(version);
    }

    public void removeAllProjectVersions() {
        while (versionList.size() > 0) {
            versionList.remove(0);
        }
    }

    public boolean containsVersion(IProjectVersion version) {
        return versionList.contains(version);
    }
    
    /**
     * The temporary version is created with this project but is not added to the list by this
     * method.
     */
    public boolean containsVersion(String versionName) {
        IProjectVersion version = SpqrFactory.getInstance().getResourceFactory().createProjectVersion(this);
        version.setName(versionName);
        
        return containsVersion(version);
    }
    
    public IProjectVersion getVersion(String versionName) {
        IProjectVersion version = SpqrFactory.getInstance().getResourceFactory().createProjectVersion(this);
        version.setName(versionName);
        
        return getVersion(version);
    }
    
    /**
     * Returns the stored instance equal to the argument, not the argument itself, so a name lookup
     * gives back the registered version; returns null when none matches.
     */
    public IProjectVersion getVersion(IProjectVersion version) {
        IProjectVersion[] versions = getProjectVersions();
        for (int i = 0; i < versions.length; i++) {
            if (versions[i].equals(version)) {
                return versions[i];
            }
        }
        
        return null;
    }

  
}
