/*
 * Three-valued status, with UNKNOWN beside the two definite answers.
 */
package de.lanritro.x4.server.shared.project.beans;

/**
 * Whether a repository path belongs to its project.
 */
public enum RepositoryMembership {
	INCLUDED, EXCLUDED, UNKNOWN
}
