package de.velvonia.core;

/**
 * One row of %SYSTEM.Task, filled by a BeanProcessor from the columns Name, Description and Code.
 */
public class TaskData {
 private String name;
 private String description;
 private String code;

 public String getName() {
  return name;
 }

 public void setName(String name) {
  this.name = name;
 }

 public String getDescription() {
  return description;
 }

 public void setDescription(String description) {
  this.description = description;
 }

 public String getCode() {
  return code;
 }

 public void setCode(String code) {
  this.code = code;
 }
}
