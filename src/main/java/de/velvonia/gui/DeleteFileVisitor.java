/*
 * Deletes every file it visits and each directory once its contents are gone, so a walk with it
 * removes a whole tree with the root last. A failed delete ends the walk with an IOException.
 */
package de.velvonia.gui;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

final class DeleteFileVisitor extends SimpleFileVisitor {
 DeleteFileVisitor(DbConnectionManager owner) {
 }

 @Override
 public final FileVisitResult postVisitDirectory(Object dir, IOException error) throws IOException {
  Path path;
  Files.delete(path = (Path)dir);
  return FileVisitResult.CONTINUE;
 }

 @Override
 public final FileVisitResult visitFile(Object file, BasicFileAttributes attributes) throws IOException {
  Path path;
  Files.delete(path = (Path)file);
  return FileVisitResult.CONTINUE;
 }
}
